/*
 * JUnit 4 tests that launch the whole program through KaleidoView_App.main and drive its windows
 * directly, then judge results by reading pixels. Helpers build a two-colour picture, test images
 * for a colour, send key presses, render the picture window offscreen and fake a file drop. Every
 * test reaches the frames through the static KaleidoView_App.mf that main sets, so start must come
 * first. The last test runs this class's own main in a child JVM and expects Quit to end it with
 * exit code 0.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.swing.JDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//各ジョブのテスト（プログラムと同じ組み立てで動かす）
public class KaleidoViewTest {
	/**
	 * Full ARGB with alpha ff, the form getRGB returns for TYPE_INT_RGB pixels, so read-back
	 * pixels compare directly.
	 */
	static final int BLUE = 0xff0000ff, YELLOW = 0xffffff00;
	/**
	 * Each test gets a fresh folder for its generated pictures, deleted afterwards.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	MainFrame start() {
		KaleidoView_App.main(new String[0]);
		return KaleidoView_App.mf;
	}
	//左半分が青、右半分が黄の画像ファイル
	File picture(File dir, String name, int w, int h) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++) img.setRGB(x, y, x < w / 2 ? BLUE : YELLOW);
		File f = new File(dir, name);
		// The format name is the text after the last dot, so d.gif is written as GIF; with no dot,
		// lastIndexOf gives -1 and the whole name is used.
		ImageIO.write(img, name.substring(name.lastIndexOf('.') + 1), f);
		return f;
	}
	File picture() throws Exception {
		// Default picture 400x200: blue for x 0 to 199, yellow for x 200 to 399.
		return picture(tmp.getRoot(), "p.png", 400, 200);
	}
	static boolean holds(BufferedImage img, int rgb) {
		return Arrays.stream(pixels(img)).anyMatch(p -> p == rgb);
	}
	static int[] pixels(BufferedImage img) {
		// Whole image in one array, row by row with scansize equal to the width, so Arrays.equals
		// compares two images pixel for pixel.
		return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
	}
	static void key(FigureFrame ff, int code) {
		// KEY_PRESSED with no modifiers and no key char, dispatched straight to the frame's
		// listeners.
		ff.dispatchEvent(new KeyEvent(ff, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}
	//マーカー付きの画像ウインドウの中身
	static BufferedImage shot(FigureFrame ff) {
		BufferedImage s = new BufferedImage(ff.iw, ff.ih, BufferedImage.TYPE_INT_RGB);
		// paint draws the pane together with its child components, so the result is iw by ih
		// pixels as composed on screen.
		ff.figPane.paint(s.getGraphics());
		return s;
	}
	static void drop(MainFrame mf, File f) {
		Transferable t = new Transferable() {
			// Offers only the Java file-list flavour and hands back a one-element list holding f.
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.javaFileListFlavor}; }
			public boolean isDataFlavorSupported(DataFlavor d) { return DataFlavor.javaFileListFlavor.equals(d); }
			public Object getTransferData(DataFlavor d) { return List.of(f); }
		};
		// The subclass makes acceptDrop and dropComplete do nothing and returns t, so
		// MainFrame.drop runs without a real drag session; point is the origin, actions are COPY.
		mf.drop(new DropTargetDropEvent(mf.getDropTarget().getDropTargetContext(), new Point(),
				DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			public Transferable getTransferable() { return t; }
			public void acceptDrop(int action) {}
			public void dropComplete(boolean success) {}
		});
	}

	@Test public void startOpensControlWindowAndPreparesDisplays() {
		MainFrame mf = start();
		assertEquals("*** KaleidoView_App_V.3.2 ***", mf.getTitle());
		assertTrue(mf.isVisible());
		assertEquals("500", mf.setDV.getText());
		// assertSame checks identity: the picture window must hold the very display frames the
		// main window owns.
		assertSame(mf.df, mf.ff.df);
		assertSame(mf.df2, mf.ff.df2);
	}

	@Test public void initFileFillsFieldsAndCapsFigureWidth() throws Exception {
		// Written in the working directory before start so launch reads it; the finally block
		// deletes it so other tests start from defaults.
		File init = new File("initKV.dat");
		Files.write(init.toPath(), Arrays.asList("300", "400", "85", "50", "200", "1", "5", "7", "1", "2", "yes", "no", "-K-"));
		try {
			MainFrame mf = start();
			assertEquals("400", mf.setDV.getText());
			assertEquals("-K-", mf.tfS.getText());
			mf.loadImageFile(picture().getPath());
			// The 400-wide picture is expected at width 300, the first value in the file, and
			// ratio 75, matching 300 / 400 = 0.75.
			assertEquals("75", mf.tfR.getText());
			assertEquals(300, mf.ff.img.getWidth());
		} finally {
			init.delete();
		}
	}

	@Test public void loadShowsPictureWithGreenMarkerAndRendersKaleidoscope() throws Exception {
		MainFrame mf = start();
		mf.loadImageFile(picture().getPath());
		assertTrue(mf.ff.isVisible() && mf.df.isVisible());
		BufferedImage s = shot(mf.ff);
		// The picture's centre pixel is expected on the green outline, while (10,150) still shows
		// the blue left half.
		assertEquals(Color.green.getRGB(), s.getRGB(200, 100));
		assertEquals(BLUE, s.getRGB(10, 150));
		assertTrue(holds(mf.df.img, BLUE) && holds(mf.df.img, YELLOW));
	}

	/**
	 * The test expects makeSaveName to join base name, suffix field, counter and the dropped
	 * file's own extension, here d, -Kaleido-, 1 and gif.
	 */
	@Test public void dropLoadsPictureAndKeepsItsExtension() throws Exception {
		MainFrame mf = start();
		drop(mf, picture(tmp.getRoot(), "d.gif", 400, 200));
		assertTrue(mf.df.isVisible() && holds(mf.df.img, BLUE));
		assertEquals("d-Kaleido-1.gif", mf.makeSaveName(mf.fileLoadName, mf.tfS.getText(), 1, mf.fileLoadExt));
	}

	@Test public void pressInPictureMovesMarkerAndRedraws() throws Exception {
		MainFrame mf = start();
		mf.loadImageFile(picture().getPath());
		// Frame coordinates are picture coordinates plus mouseX0 and mouseY0, so this press aims
		// at picture point (50,100) in the blue half, leaving no yellow in the display.
		mf.ff.dispatchEvent(new MouseEvent(mf.ff, MouseEvent.MOUSE_PRESSED, 0, 0,
				50 + mf.ff.mouseX0, 100 + mf.ff.mouseY0, 1, false));
		assertEquals(Color.green.getRGB(), shot(mf.ff).getRGB(50, 100));
		assertTrue(holds(mf.df.img, BLUE));
		assertFalse(holds(mf.df.img, YELLOW));
	}

	@Test public void keysTurnAndMoveMarkerAndAngleWraps() throws Exception {
		MainFrame mf = start();
		mf.loadImageFile(picture().getPath());
		FigureFrame ff = mf.ff;
		int[] before = pixels(mf.df.img);
		int[] keys = {KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_PAGE_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT};
		// Expected angles after each key: 7, 8, 15, 8, 7, so RIGHT and LEFT step by one and
		// PAGE_UP and DOWN by seven.
		int[] angles = {7, 8, 15, 8, 7};
		for (int i = 0; i < keys.length; i++) {
			key(ff, keys[i]);
			assertEquals(angles[i], ff.angle);
		}
		// At angle 7 the centre pixel reads red, where at angle 0 it reads green.
		assertEquals(Color.red.getRGB(), shot(ff).getRGB(200, 100));
		assertFalse(Arrays.equals(before, pixels(mf.df.img)));
		key(ff, KeyEvent.VK_PAGE_DOWN);
		key(ff, KeyEvent.VK_ENTER);
		assertEquals(0, ff.angle);
		assertEquals(Color.green.getRGB(), shot(ff).getRGB(200, 100));
		key(ff, KeyEvent.VK_I);
		key(ff, KeyEvent.VK_L);
		assertEquals(new Point(202, 98), new Point(ff.mouseX, ff.mouseY));
		key(ff, KeyEvent.VK_K);
		key(ff, KeyEvent.VK_J);
		assertEquals(new Point(200, 100), new Point(ff.mouseX, ff.mouseY));
		// ±360で折り返す
		mf.setRH.setText("200");
		mf.button.doClick();
		int[] wrapped = {200, 40, -160, 0};
		int[] turns = {KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN};
		for (int i = 0; i < turns.length; i++) {
			key(ff, turns[i]);
			assertEquals(wrapped[i], ff.angle);
		}
	}

	@Test public void markerMovesByItselfUntilStopped() throws Exception {
		MainFrame mf = start();
		mf.loadImageFile(picture().getPath());
		FigureFrame ff = mf.ff;
		key(ff, KeyEvent.VK_U);
		Thread.sleep(400);
		key(ff, KeyEvent.VK_S);
		Thread.sleep(500);
		int y = ff.mouseY;
		// The marker went up from y 100 in whole multiples of moveS, then holds still after S.
		assertTrue(y < 100 && (100 - y) % ff.moveS == 0);
		Thread.sleep(400);
		assertEquals(y, ff.mouseY);
		// S のすぐ後の D でも前の動きは止まる
		key(ff, KeyEvent.VK_U);
		// The thread started by this U is kept so the test can wait for it after S and an
		// immediate D.
		Thread first = ff.thread;
		key(ff, KeyEvent.VK_S);
		key(ff, KeyEvent.VK_D);
		first.join(1000);
		assertFalse(first.isAlive());
		// 描画はイベントスレッドで行うので、そこが塞がっている間は動かない
		CountDownLatch busy = new CountDownLatch(1);
		// Holds the event dispatch thread until the latch opens; an interrupt just ends the wait.
		EventQueue.invokeLater(() -> { try { busy.await(); } catch (InterruptedException e) {} });
		// The first pause lets any step already queued finish before y is sampled and rechecked
		// half a second later.
		Thread.sleep(300);
		y = ff.mouseY;
		Thread.sleep(500);
		assertEquals(y, ff.mouseY);
		// Frees the event thread, then S so no movement thread outlives the test.
		busy.countDown();
		key(ff, KeyEvent.VK_S);
	}

	@Test public void resetBuildsDisplayFromFields() throws Exception {
		MainFrame mf = start();
		mf.loadImageFile(picture().getPath());
		DisplayFrame old = mf.df;
		mf.setDV.setText("300");
		mf.setA.setText("3");
		mf.plainM.setState(true);
		mf.button.doClick();
		// A new DisplayFrame replaces the old one, which is hidden.
		assertNotSame(old, mf.df);
		assertTrue(mf.df.isVisible() && !old.isVisible());
		assertEquals(new Dimension(420, 440), mf.df.getSize());
		// Angle 60 matches 180 / 3 for setA 3; the plain-mirror option is expected to leave flagSA
		// false.
		assertTrue(mf.df.getTitle().contains("Angle=60degrees"));
		assertFalse(mf.df.flagSA);
		assertTrue(holds(mf.df.img, BLUE));
	}

	@Test(timeout = 60000) public void setRaisesAngleCapsViewAndRefusesEyeOutside() throws Exception {
		MainFrame mf = start();
		mf.setA.setText("1");
		mf.setMA.setText("120");
		mf.setDV.setText("10");
		mf.setE.setText("0.5");
		mf.set();
		// setA 1 is expected to end as 90 degrees, which is 180 / 2, with maxA 120 brought down to
		// 90 and view 10 giving a 220x240 window.
		assertTrue(mf.df.getTitle().contains("Angle=90degrees"));
		assertEquals(90, mf.df.maxA, 0);
		assertEquals(new Dimension(220, 240), mf.df.getSize());
		// 目の位置が三角形の外: メッセージを出し、表示ウインドウはそのまま
		DisplayFrame df = mf.df;
		mf.setE.setText("3");
		// set runs on its own thread because the message dialog it opens blocks; the loop closes
		// any showing JDialog every 100 ms until set returns.
		Thread setter = new Thread(mf::set);
		setter.start();
		boolean shown = false;
		while (setter.isAlive()) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) { shown = true; w.dispose(); }
			setter.join(100);
		}
		assertTrue(shown);
		// A refused eye position leaves the same display frame in place.
		assertSame(df, mf.df);
	}

	@Test(timeout = 60000) public void threeMirrorsRenderForAngle4Width60() throws Exception {
		MainFrame mf = start();
		mf.setA.setText("4");
		mf.setW.setText("60");
		mf.button.doClick();
		mf.loadImageFile(picture().getPath());
		assertTrue(holds(mf.df.img, BLUE) && holds(mf.df.img, YELLOW));
	}

	@Test public void twoMirrorsRenderInDisplayFrame2() throws Exception {
		MainFrame mf = start();
		mf.mirror2.setState(true);
		mf.button.doClick();
		mf.loadImageFile(picture().getPath());
		// With mirror2 on, the second display frame is shown and the first one hidden.
		assertTrue(mf.df2.isVisible() && !mf.df.isVisible());
		assertTrue(holds(mf.df2.img, BLUE) && holds(mf.df2.img, YELLOW));
	}

	@Test public void sizeChangeShowsPictureAtThatSize() throws Exception {
		MainFrame mf = start();
		mf.loadImageFile(picture().getPath());
		mf.tfR.setText("50");
		mf.actionPerformed(new ActionEvent(mf, ActionEvent.ACTION_PERFORMED, "SizeChange"));
		assertEquals(200, mf.ff.img.getWidth());
		// Ratio 50 halves 400x200 to 200x100; the frame height adds mouseY0, the offset also used
		// to map mouse positions.
		assertEquals(new Dimension(200, 100 + mf.ff.mouseY0), mf.ff.getSize());
	}

	@Test public void stepsThroughPicturesOfTheFolderAndStopsAtEnds() throws Exception {
		MainFrame mf = start();
		File dir = tmp.newFolder("walk");
		List<String> pics = Arrays.asList("a.png", "c.gif", "e.jpg");
		for (String n : pics) picture(dir, n, 40, 20);
		Files.write(new File(dir, "b.txt").toPath(), "x".getBytes());
		Files.write(new File(dir, "readme").toPath(), "x".getBytes());
		// dir.list order is not fixed, so the expected order is taken from it, keeping only the
		// three pictures; the text file and the file without extension must be skipped.
		List<String> order = new ArrayList<>(Arrays.asList(dir.list()));
		order.retainAll(pics);
		drop(mf, new File(dir, order.get(0)));
		// From the first picture, three forward steps reach the last and stay there; three
		// backward steps mirror this at the first.
		for (int i = 1; i <= 3; i++) {
			mf.fwdStep();
			assertEquals(order.get(Math.min(i, 2)), mf.fileLoadName);
			assertTrue(mf.ff.getTitle().endsWith(mf.fileLoadName));
		}
		for (int i = 1; i <= 3; i++) {
			mf.bwdStep();
			assertEquals(order.get(Math.max(2 - i, 0)), mf.fileLoadName);
		}
	}

	@Test public void saveWritesKaleidoscopeUnderCountedName() throws Exception {
		MainFrame mf = start();
		drop(mf, picture(tmp.getRoot(), "s.png", 400, 200));
		String name = mf.makeSaveName(mf.fileLoadName, mf.tfS.getText(), 1, mf.fileLoadExt);
		assertEquals("s-Kaleido-1.png", name);
		File out = new File(tmp.getRoot(), name);
		mf.df.saveImageFile(out.getPath());
		// PNG is lossless, so the saved file must read back with identical pixels.
		assertArrayEquals(pixels(mf.df.img), pixels(ImageIO.read(out)));
		mf.mirror2.setState(true);
		mf.button.doClick();
		File jpg = new File(tmp.getRoot(), "s.jpg");
		mf.df2.saveImageFile(jpg.getPath());
		// JPEG is lossy, so only the width is compared.
		assertEquals(mf.df2.img.getWidth(), ImageIO.read(jpg).getWidth());
	}

	@Test public void printShrinksToPageCentredAtTop() throws Exception {
		MainFrame mf = start();
		mf.loadImageFile(picture(tmp.getRoot(), "y.png", 1, 200).getPath());	// 1 px wide: all yellow
		mf.imagePrinter.image = mf.imagePrint;	// printImage() does this before its dialog
		// 520x540 into 260 wide: 260x270 at the top
		BufferedImage page = print(mf.imagePrinter, 10, 20, 260, 800, 0);
		// The 260x270 print's centre is (130,135) inside the imageable area; y 280 lies below its
		// bottom edge at 270.
		assertEquals(YELLOW, page.getRGB(10 + 130, 20 + 135));
		assertEquals(Color.white.getRGB(), page.getRGB(10 + 130, 20 + 280));
		// into 270 high: 260x270, centred
		page = print(mf.imagePrinter, 10, 20, 600, 270, 0);
		// Into 600x270 the print stays 260x270, centred: left edge (600 - 260) / 2 = 170, so x 160
		// is left of it and x 440 right of its end at 430.
		assertEquals(YELLOW, page.getRGB(10 + 300, 20 + 135));
		assertEquals(Color.white.getRGB(), page.getRGB(10 + 160, 20 + 135));
		assertEquals(Color.white.getRGB(), page.getRGB(10 + 440, 20 + 135));
		// Only page index 0 exists; index 1 is answered NO_SUCH_PAGE, which the helper turns into
		// null.
		assertNull(print(mf.imagePrinter, 10, 20, 600, 270, 1));
	}
	static BufferedImage print(ImagePrinter p, int x, int y, int w, int h, int index) throws Exception {
		// White page with the imageable area at (x,y), w by h, plus a 10-pixel margin right and
		// below; the page is returned only when print reports PAGE_EXISTS.
		BufferedImage page = new BufferedImage(x + w + 10, y + h + 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		Paper paper = new Paper();
		paper.setSize(page.getWidth(), page.getHeight());
		paper.setImageableArea(x, y, w, h);
		PageFormat pf = new PageFormat();
		pf.setPaper(paper);
		return p.print(g, pf, index) == Printable.PAGE_EXISTS ? page : null;
	}

	@Test public void helpShowsHelpText() throws Exception {
		MainFrame mf = start();
		mf.buttonH.doClick();
		String text = new String(Files.readAllBytes(Paths.get("helpKV.txt")), "UTF-8");
		// Polls up to 100 times every 50 ms, about five seconds, until the text area matches
		// helpKV.txt read as UTF-8.
		for (int i = 0; i < 100 && !text.equals(mf.hf.textarea.getText()); i++) Thread.sleep(50);
		assertTrue(mf.hf.isVisible());
		assertEquals("Help Window", mf.hf.getTitle());
		assertEquals(text, mf.hf.textarea.getText());
	}

	//quitEndsTheProgram が別のJVMで動かす: 起動して File > Quit
	public static void main(String[] args) {
		KaleidoView_App.main(args);
		// Quit is expected as the fourth item of the first menu; its ActionEvent is dispatched
		// directly instead of a click.
		MenuItem quit = KaleidoView_App.mf.getMenuBar().getMenu(0).getItem(3);
		quit.dispatchEvent(new ActionEvent(quit, ActionEvent.ACTION_PERFORMED, quit.getActionCommand()));
	}

	@Test(timeout = 60000) public void quitEndsTheProgram() throws Exception {
		// Same java binary and class path as this JVM; exit status 0 means Quit ended the program,
		// and the timeout fails a run that never exits.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "KaleidoViewTest").inheritIO().start();
		assertEquals(0, p.waitFor());
	}
}
