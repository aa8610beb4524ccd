/*
 * Shows a loaded picture and lets the user place and turn a triangle marker on it, while copyPixel
 * returns the picture's colour for a point given relative to that triangle. Mouse presses and
 * drags set the apex point, keys turn or nudge it, and each change draws the marker through
 * frontPanel and then calls df.makeKaleido or df2.transferPixel, chosen by flag2M. setData must
 * run before any event, and an image must be loaded before copyPixel or the motion thread runs. A
 * background thread can step the point up or down repeatedly, handing each redraw to the event
 * thread.
 */
import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

//画像用ウインドウ
class FigureFrame extends JFrame implements Runnable{
	MainFrame mf;
	FigPane figPane;
	FrontPanel frontPanel;
	BackPanel backPanel;
	DisplayFrame df;
	DisplayFrame2 df2;
	BufferedImage img0 = null;
	BufferedImage img;
	int iw0,ih0;	//画像のオリジナルサイズ
	/**
	 * Size of the shown picture after any zoom; copyPixel clamps reads to it.
	 */
	int iw, ih;
	int b;	//三角形の底辺の長さ
	int hb;	//中心から三角形の底辺までの距離
	/**
	 * Apex point of the triangle in picture coordinates, the centre that copyPixel and
	 * drawTriangle rotate about.
	 */
	int mouseX, mouseY;
	/**
	 * Offsets from frame to picture coordinates; showFig adds mouseY0 to the frame height.
	 */
	int mouseY0=30;
	int mouseX0=4;
	int rotH, rotL;	//画像回転角大・小
	int moveS;
	/**
	 * Rotation in degrees, brought back inside -359..359 by the key handler.
	 */
	int angle=0;
	/**
	 * Set only by rotation keys, so the angle wrap runs just after an angle change.
	 */
	boolean flagA =false;
	boolean flag2M;
	boolean flagUp;
	boolean flagStop;
	Thread thread;
	

	public FigureFrame(MainFrame mf){
		this.mf = mf;
		//描画用
		frontPanel = new FrontPanel();
		backPanel = new BackPanel();
		figPane = new FigPane(frontPanel, backPanel);
		add(figPane);
		pack();
		setBackground(Color.white);
		setLocation(410,10);
	
		//ウインドウリスナーを登録
		addWindowListener(new WindowAdapter(){	
			public void windowClosing(WindowEvent e){
				//終了
				setVisible(false);
			}
		});
		//マウスリスナーを登録
		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent me){
				// The offsets are subtracted so the press lands in picture coordinates.
				mouseX = me.getX()-mouseX0;
				mouseY = me.getY()-mouseY0;
				drawTriangle();
				startKaleido();
			}
		});
		//マウスモーションリスナーを登録
		addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseDragged(MouseEvent me){
				mouseX = me.getX()-mouseX0;
				mouseY = me.getY()-mouseY0;
				drawTriangle();
				startKaleido();
			}
		});
		//キーリスナーを登録
		addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent ke){
				switch(ke.getKeyCode()){
					case KeyEvent.VK_UP:
						angle+=rotH; flagA=true; break;
					case KeyEvent.VK_DOWN:
						angle-=rotH; flagA=true; break;
					case KeyEvent.VK_RIGHT:
						angle+=rotL; flagA=true; break;
					case KeyEvent.VK_LEFT:
						angle-=rotL; flagA=true; break;
					case KeyEvent.VK_PAGE_UP:
						angle+=rotH; flagA=true; break;
					case KeyEvent.VK_PAGE_DOWN:
						angle-=rotH; flagA=true; break;		
					case KeyEvent.VK_ENTER:
						angle=0; flagA=true; break;		
					// I, K, J and L move the point without a bounds check; copyPixel clamps its
					// reads instead.
					case KeyEvent.VK_I:	mouseY -= moveS; break;
					case KeyEvent.VK_K: mouseY += moveS; break;
					case KeyEvent.VK_J:	mouseX -= moveS; break;
					case KeyEvent.VK_L: mouseX += moveS; break;
					case KeyEvent.VK_U: repeatUp(); break;
					case KeyEvent.VK_D: repeatDw(); break;
					case KeyEvent.VK_S: stop(); break;
				}
				// Wraps the angle, e.g. 350 plus a rotH of 15 gives 365, then 5.
				if (flagA){
					if(angle>=360){angle-=360;}
					if(angle<=-360){angle+=360;}
					flagA=false;
				}
				// Runs for every key, including keys with no case above.
				drawTriangle();
				startKaleido();
			}
		});	
	}
	//画像表示
	public void showFig(){
		setSize(iw, ih+mouseY0);
		setVisible(true);
		frontPanel.setPanelSize(iw, ih+mouseY0);
		backPanel.dispImage(img, iw, ih+mouseY0);
	}
	
	/**
	 * Resets the point to the picture centre and angle zero, rebuilds first, then draws the
	 * marker.
	 */
	void initdf(){
		mouseX = iw/2;
		mouseY = ih/2;
		angle = 0;
		if (flag2M){
			df2.transferPixel();
		} else {
			df.makeKaleido();
		}
		drawTriangle();
	}
	
	public void setData(DisplayFrame df, DisplayFrame2 df2, int b, int hb, int rotH, int rotL, int moveS, boolean flag2M){
		this.df = df;
		this.df2 = df2;
		this.b = b;
		this.hb = hb;
		this.rotH = rotH;
		this.rotL = rotL;
		this.moveS = moveS;
		this.flag2M = flag2M;
	}
	//x,yの座標３角形ピクセル値マウス位置と角度に見合う位置のrgb値を返す
	public int copyPixel(int x, int y){		
		int x0, y0;
		double sin=Math.sin(angle*Math.PI/180);
		double cos=Math.cos(angle*Math.PI/180);
		// Rotates (x, y) by the angle and adds it to the point, with y counted upward; at 90
		// degrees (sin 1, cos 0) this gives x0 = mouseX + y and y0 = mouseY + x.
		x0 = mouseX + (int)(x*cos+y*sin);
		y0 = mouseY - (int)(-x*sin+y*cos);
		// Clamping makes points outside the picture repeat its edge pixels.
		if (x0<0){x0=0;}
		if (x0>=iw){x0=iw-1;}
		if (y0<0){y0=0;}
		if (y0>=ih){y0=ih-1;}
		return img.getRGB(x0,y0);
	}
	
	//三角形を取り出し印をつける
	void drawTriangle(){
		int x1, y1;
		int x2, y2;
		Color c;
		double sin=Math.sin(angle*Math.PI/180);
		double cos=Math.cos(angle*Math.PI/180);
		int x0=mouseX;
		int y0=mouseY;
		// The two base corners lie hb from the point along the rotated axis and b to either side;
		// at angle 0 they are (x0-b, y0-hb) and (x0+b, y0-hb).
		x1 = x0 + (int)(-b*cos+hb*sin);
		y1 = y0 - (int)(b*sin+hb*cos);
		x2 = x0 + (int)(b*cos+hb*sin);
		y2 = y0 - (int)(-b*sin+hb*cos);	
		// Green marks the unrotated position.
		if(angle == 0){ c = Color.green;
	}else{				c = Color.red;}
		frontPanel.drawTriangle(x0, y0, x1, y1, x2, y2, c, flag2M);
	}
	
	void startKaleido(){
		if (flag2M){
			df2.transferPixel();
		} else {
			df.makeKaleido();
		}
	}
	
	//マウス位置を徐々に移動
	public void run(){
		flagStop = false;
		try{
			while(true){
				if(flagUp){
					mouseY -= moveS;
				} else {
					 mouseY += moveS;
				}
				// Wraps the point vertically: with hb 40, moveS 5 and mouseY 42 moving up, 37 is
				// below hb, so mouseY jumps to ih.
				if(mouseY < hb){
					mouseY = ih;
				}
				if(mouseY > ih){
					mouseY = hb;
				}
				// Drawing runs on the event thread, never beside a mouse or key event's drawing.
				SwingUtilities.invokeAndWait(new Runnable(){
					public void run(){ drawTriangle(); startKaleido(); }
				});
				// About ten steps a second; an interrupt from start() ends the loop here or while
				// waiting above.
				Thread.sleep(100);
				// Checked after the sleep, so one more step can follow a stop.
				if(flagStop){ break;}
			}
		}catch(InterruptedException e){
		}catch(InvocationTargetException e){
			// A fault while drawing ends the movement and is reported.
			e.printStackTrace();
		}
	
	}

	/**
	 * Does nothing until a picture is loaded.
	 */
	public void repeatUp(){
		if(img != null){
			flagUp = true;
			// start() ends the thread of an earlier call, so one thread moves the point.
			start();
		}
	}
	
	public void repeatDw(){
		if(img != null){
			flagUp = false;
			start();
		}
	}
	
	void start(){
		if(thread != null){ thread.interrupt();}
		thread = new Thread(this);
		thread.start();
	}

	public void stop(){
		flagStop=true;
	}
	
	public boolean loadImageFile(String fileName){
		int zoom;
		if(loadImage(fileName)){
			if (img0.getWidth() > mf.initFigWidth){
				// The zoom is a whole percent; with initFigWidth 800 and a width of 1200 it is 66,
				// giving a width of 792.
				zoom = mf.initFigWidth * 100 / img0.getWidth();
				mf.tfR.setText("" + zoom);
				resizeImage(zoom);
			}else{
				img = img0;
				iw = iw0;
				ih = ih0;
				mf.tfR.setText("" + mf.initRatio);
			}
			setTitle("画像："+fileName);
			showFig();
			return true;
		} else {
			return false;
		}
	}
	
	//イメージの読み込み
	public boolean loadImage(String fileName){	
		// A null name returns false without reading.
		if(fileName == null){return false;}
		try{
			img0=ImageIO.read(new File(fileName));
			iw0=img0.getWidth();
			ih0=img0.getHeight();
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}	
	}
	//イメージリサイズ
	void resizeImage(int zoomRate){
		// Each target pixel takes the nearest source pixel at i / zoom, clamped to the original
		// size.
		double zoom = zoomRate / 100.0;
		iw = (int)(iw0 * zoom);
		ih = (int)(ih0 * zoom);
		int rgbW, rgbH;
		img = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
		for (int i=0; i<iw; i++){
			for (int j=0; j<ih; j++){
				rgbW = (int)(i / zoom);
				rgbH = (int)(j / zoom);
				if (rgbW >= iw0){ rgbW =iw0 -1;}
				if (rgbH >= ih0){ rgbH =ih0 -1;}
				img.setRGB(i, j, img0.getRGB(rgbW, rgbH));
			}
		}
	}
	
}
