/*
 * Renders a kaleidoscope view by tracing rays: for each pixel of a disk of radius radView around
 * (0,d), a ray leaves (0,d) in that pixel's direction and bounces between the mirror lines y=p*x
 * and y=-p*x and the top line y=e until a scaled length lenL is used up. The pixel then takes
 * FigureFrame's colour at the end point. setData must run before makeKaleido, because it sizes and
 * clears the image and derives p and q. reflectInit and reflect advance the ray through shared
 * fields: x1, y1 and g1 hold the segment's start and slope, x2, y2 and g2 its end and reflected
 * slope, and idM the line it hits. The finished image goes to MainFrame and the panel, and
 * saveImageFile writes it.
 */
import static java.lang.Math.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JFrame;

class DisplayFrame extends JFrame {
	MainFrame mainFrame;
	FigureFrame ff;

	DispPanel dispPanel;
	BufferedImage img=null;
	/**
	 * idM holds the line the current segment ends on: 0 is the right mirror y=p*x, 1 the left
	 * mirror y=-p*x, and 2 the top line y=e.
	 */
	int w, h, w2, h2, radView, idM;
	double r, b, c, e, lenL, u, v, p, q, x1, x2, y1, y2, g1, g2, maxA, angle0;
	int d;
	boolean flagSA,flag2M,flag2;

	DisplayFrame(String s, MainFrame mainFrame) {
		super(s);
		this.mainFrame = mainFrame;
		setLocation(10, 290);
		dispPanel = new DispPanel();
		getContentPane().add(dispPanel);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				DisplayFrame.this.setVisible(false);
			}
		});
	}
	public void setData(FigureFrame ff, int radView, double b, double c, double e, int d, double lenL,
		boolean flagSA, double maxA, boolean flag2M) {
		this.ff = ff;
		this.radView = radView;
		this.b = b;
		this.c = c;
		this.e = e;
		this.d = d;
		this.lenL = lenL;
		this.flagSA = flagSA;
		this.maxA = maxA;
		this.flag2M = flag2M;

		// p is the right mirror's slope through the origin and the corner (b,e), and q is the
		// slope from (0,d) to that corner; for example, b=100, e=200 and d=50 give p=2 and q=1.5.
		p = e / b;
		q = (e - d) / b;

		Dimension dim = getSize();
		w = dim.width - 100;
		h = dim.height - 100;
		w2 = w / 2;
		h2 = h / 2;

		img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				img.setRGB(x, y, Color.white.getRGB());
			}
		}
	}
	void makeKaleido() {
		double eps = 0.001;
		double coeff = 1.0 / lenL;
		int yStart = -radView + d;
		int yEnd = radView + d;
		angle0 = atan(d / lenL) / coeff;

		for (int y = yStart; y <= yEnd; y++) {
			v = y + 0.5;
			// xw is the half-width of this row of the disk, so only pixels within radView of (0,d)
			// are traced.
			int xw = (int) sqrt(radView * radView - (y - d) * (y - d));
			for (int x = -xw; x <= xw; x++) {
				u = x + 0.5;
				// With flagSA, a pixel whose angle sqrt(x*x+y*y)/lenL, converted to degrees,
				// exceeds maxA is skipped and stays white.
				if (flagSA && sqrt(x * x + y * y) * coeff * 180.0 / PI > maxA) continue;

				double coeff2;
				// coeff2 turns geometric length into path cost. Without flagSA it is lenL/r for a
				// pixel at distance r from (0,d), so sampling stops after geometric length r; for
				// example, r=10 and lenL=500 give coeff2=50, and a 4-unit segment costs 200.
				if (flagSA)
					coeff2 = 1.0 / tan(sqrt(u * u + (v - angle0) * (v - angle0)) * coeff);
				else
					coeff2 = lenL / sqrt(u * u + (v - d) * (v - d));

				double restLen = lenL;
				x1 = 0;
				y1 = d;
				g1 = (v - d) / u;

				flag2=false;
				reflectInit();
				// Scaled length of the current segment; restLen is the remaining path length to
				// spend before sampling.
				double segLen = coeff2 * sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
				// With flag2M, a segment flagged at the top line ends the trace: the pixel is
				// filled only if the remaining length runs out within that segment, and otherwise
				// it stays white.
				if (flag2M && flag2)  { //reflectのみ対応
					if(segLen<restLen) continue;
					// Linear interpolation along the segment by the fraction restLen/segLen of
					// its length.
					int x3 = (int) (x1 + (x2 - x1) * restLen / segLen);
					int y3 = (int) (y1 + (y2 - y1) * restLen / segLen);
					savePixel(x, y, x3, y3);
					continue;
				}

				// A near-zero segment means the ray goes nowhere, so the start point is sampled.
				if (segLen < eps) {
					savePixel(x, y, (int) x1, (int) y1);
					continue;
				}
				if (segLen >= restLen) {
					int x3 = (int) (x1 + (x2 - x1) * restLen / segLen);
					int y3 = (int) (y1 + (y2 - y1) * restLen / segLen);
					savePixel(x, y, x3, y3);
					continue;
				}
				// Each pass consumes one full segment and reflects again, until the remaining
				// length fits in the next segment or the segment becomes negligible or NaN
				// (a vertical ray).
				while (true) {
					x1 = x2;
					y1 = y2;
					g1 = g2;
					restLen -= segLen;
					flag2=false;
					reflect();
					segLen = coeff2 * sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
					if(flag2M && flag2) break;
					if (!(restLen > segLen && segLen > eps)) break;
				}
				if(flag2M && flag2) {
					if(segLen<restLen) continue;
					int x3 = (int) (x1 + (x2 - x1) * restLen / segLen);
					int y3 = (int) (y1 + (y2 - y1) * restLen / segLen);
					savePixel(x, y, x3, y3);
					continue;
				}
				if (segLen > eps) {
					int x3 = (int) (x1 + (x2 - x1) * restLen / segLen);
					int y3 = (int) (y1 + (y2 - y1) * restLen / segLen);
					savePixel(x, y, x3, y3);
				}
				else {
					savePixel(x, y, (int) x1, (int) y1);
				}
			}
		}
		mainFrame.setImage(img);
		dispImage(img);
	}
	void reflectInit() {
		// The ray heads for the right mirror if it passes below the line from (0,d) to the corner
		// (b,e), and for the left mirror in the mirrored case; otherwise it meets the top first.
		// Each end point solves y=g1*x+d against the chosen line.
		if (u >= 0 && v <= q * u + d) {
			idM = 0;
			x2 = d / (p - g1);
			y2 = p * x2;
			g2 = grad(p, g1);
		}
		else if (u < 0 && v <= -q * u + d) {
			idM = 1;
			x2 = d / (-g1 - p);
			y2 = -p * x2;
			g2 = grad(-p, g1);
		}
		else {
			idM = 2;
			x2 = (e - d) / g1;
			y2 = e;
			g2 = -g1;
			flag2 = true;
		}
	}
	void reflect() {
		if (idM == 0) {
			// From a side mirror, the top line is tried first and kept only if the hit lies in
			// [-b,b]; otherwise the ray meets the opposite mirror.
			x2 = (e - y1) / g1 + x1;
			if(x2 >= -b && x2 <= b) {
				idM = 2; y2 = e;
				g2 = -g1;
				flag2 = true;
			}
			else {
				idM = 1;
				x2 = (-y1 + g1 * x1) / (g1 + p);
				y2 = -p * x2;
				g2 = grad(-p, g1);
			}
		}
		else if (idM == 1) {
			x2 = (e - y1) / g1 + x1;
			if(x2 >= -b && x2 <= b) {
				idM = 2; y2 = e;
				g2 = -g1;
				flag2 = true;
			}
			else {
				idM = 0;
				x2 = (y1 - g1 * x1) / (-g1 + p);
				y2 = p * x2;
				g2 = grad(p, g1);
			}
		}
		else { //idM = 2
			x2 = (y1 - g1 * x1) / (-g1 + p);
			y2 = p * x2;
			flag2 = true;
			// With flag2M only the right-mirror point is computed, and g2 and idM are left
			// unchanged, since the trace ends here.
			if (flag2M) return;
			if (y2 >= 0 && y2 <= e) {
				idM = 0;
				g2 = grad(p, g1);
			}
			else {
				idM = 1;
				x2 = (y1 - g1 * x1) / (-g1 - p);
				y2 = -p * x2;
				g2 = grad(-p, g1);
			}
		}
	}
	/**
	 * For example, a horizontal mirror (g=0) turns slope 2 into -2.
	 */
	double grad(double g, double h) {  //slope of a line of slope h reflected in a mirror of slope g
		return (2.0 * g - h * (1 - g * g)) / (1 - g * g + 2 * g * h);
	}

	void savePixel(int x, int y, int i,int j) {
		int k = posX(x), l = posY(y);
		// Points that map outside the image are dropped; i and j are source coordinates for
		// FigureFrame.copyPixel.
		if (k >= 0 && k < w && l >= 0 && l < h) {
			int pixel=ff.copyPixel(i,j);
			img.setRGB(k, l, pixel);
		}
	}
	void saveImageFile(String fileName) {
		// The format comes from the lower-cased file suffix; with no writer for it, nothing is
		// written.
		Iterator<ImageWriter> iter=ImageIO.getImageWritersByFormatName(getSuffix(fileName));
		if(iter.hasNext()) {
			ImageWriter writer=iter.next();
			try (ImageOutputStream ios=ImageIO.createImageOutputStream(new File(fileName))) {
				writer.setOutput(ios);
				writer.write(img);
			} catch(IOException e) {
				e.printStackTrace();
			} finally {
				writer.dispose();
			}
		}
	}
	/**
	 * Returns the directory plus the file name, or null when the dialog is cancelled.
	 */
	String getFileName(String title, int mode) {
		FileDialog dialog = new FileDialog(this, title, mode);
		dialog.setVisible(true);
		String fileName = dialog.getFile();
		if(fileName == null) {
			dialog.dispose();
			return null;
		}
		String dirName = dialog.getDirectory();
		String s = dirName + fileName;
		dialog.dispose();
		return s;
	}
	protected String getSuffix(String s) {
		int pos = s.lastIndexOf('.');
		if (pos > 0 && pos < s.length() - 1) {
			return s.substring(pos + 1).toLowerCase();
		}
		return "";
	}
	public void dispImage(BufferedImage image) {
		dispPanel.dispImage(image);
	}
	int posX(int x) { return w2 + x; }
	/**
	 * Flips y upward and adds d, so the disk centre (0,d) lands on row h2.
	 */
	int posY(int y) { return h2 - y+d; }
}
