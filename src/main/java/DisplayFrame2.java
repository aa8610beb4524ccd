/*
 * Builds a kaleidoscope image from a wedge of FigureFrame pixels. transferPixel copies rows 1 to
 * hb-1, each within columns of ±i*tan, into pixelCopied. makeScope then paints each copied pixel
 * and reflects it alternately across the wedge's two edge lines up to depth times, and correct
 * fills holes left by rounding. The calls run in order: the constructor derives the mirror
 * matrices from nDiv, setData sizes the buffers, then transferPixel.
 */
import java.awt.Color;
import java.awt.Dimension;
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

class DisplayFrame2 extends JFrame {
	MainFrame mainFrame;
	FigureFrame ff;
	DispPanel dispPanel;
	BufferedImage img = null;
	int w, h, b, hb, depth, n;
	int[] pixelCopied;
	int[][] points;
	double tan,a,r0,r1,r2;
	double a1,b1,a2,b2,a3,b3,a4,b4,c;
	int rotH,rotL,bgPixel;

	DisplayFrame2(String s,int nDiv,MainFrame mainFrame) {
		super(s);
		this.mainFrame = mainFrame;
		// The wedge half-angle is π/(2*nDiv), with edges y=±a*x; for example, nDiv=3 gives
		// tan≈0.577 and a≈1.732. a1, b1, a2 and b2 form the reflection across y=-a*x, and a3, b3,
		// a4 and b4 the reflection across y=a*x.
		tan=Math.tan(Math.PI/(2.0*nDiv));
		a=1.0/tan;
		r0=a*a+1.0;
		r1=2*a;
		r2=a*a-1;
		a1=-r1/r0; b1=-r2/r0; a2= r2/r0; b2=-r1/r0;
		a3= r1/r0; b3=-r2/r0; a4= r2/r0; b4= r1/r0;
		dispPanel = new DispPanel();
		getContentPane().add(dispPanel);
		setBackground(Color.white);
		setLocation(10, 290);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				DisplayFrame2.this.setVisible(false);
			}
		});
	}
	public void setData(FigureFrame ff,int depth,int b,int hb) {
		this.ff=ff;
		this.depth=depth;
		this.b=b;
		this.hb=hb;
		Dimension dim=getSize();
		w=dim.width-100;
		h=dim.height-100;
		// pixelCopied holds hb+1 rows of 2b+1 entries, with column j stored at offset j+b, so
		// i*tan must stay within b.
		n=(2*b+1)*(hb+1);
		c=2*hb;
		points=new int[w*h][2];
		pixelCopied=new int[n];
	}
	public void transferPixel() {
		for (int i = 1; i < hb; i++) {
			int w=(int)(i*tan);
			for (int j=-w; j<=w; j++) {
				pixelCopied[(2*b+1)*i+j+b]=ff.copyPixel(j,i);
			}
		}
		makeScope();
	}
	public void makeScope() {
		int side = 2;
		img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				img.setRGB(x, y, Color.white.getRGB());
			}
		}
		// bgPixel is the white fill, which correct uses to recognise unpainted pixels.
		bgPixel=img.getRGB(0,0);
		for (int i = 1; i < hb; i++) {
			int w=(int)(i*tan);
			for (int j=-w; j<=w; j++) {
				int pixel=pixelCopied[(2*b+1)*i+j+b];
				int x=posX(j), y=posY(i);
				if (x >= 0 && x < this.w && y >= 0 && y < h) {
					img.setRGB(x, y, pixel);
				}
				for (int k = 0; k < side; k++) {
					reflect(depth,k,j,i,pixel);
				}
			}
		}
		correct();
		mainFrame.setImage(img);
		dispImage(img);
	}
	/**
	 * Reflects the point across y=-a*x (cd 0) or y=a*x (cd 1), stopping if it does not lie above
	 * that line. It paints the result and recurses with the other mirror until number reaches 0.
	 */
	public void reflect(int number,int cd,double x1,double y1,int pixel) {
		int side=2;
		if (number==0) return;
		double x2,y2;
		if (cd==0) {
			if (y1<=-a*x1) return;
			x2=a1*y1+b1*x1;
			y2=a2*y1+b2*x1;
		}
		else {
			if (y1<=a*x1) return;
			x2=a3*y1+b3*x1;
			y2=a4*y1+b4*x1;
		}
		int x=posX((int)x2), y=posY((int)y2);
		if (x >= 0 && x < this.w && y >= 0 && y < h) {
			img.setRGB(x, y, pixel);
		}
		if (++cd==side) cd=0;
		reflect(number-1,cd,x2,y2,pixel);
	}
	void correct() {
		int count=0;
		// A background pixel takes the colour of the pixel below it, or else the one to its right;
		// the loops stop one short of the last row and column so both neighbours exist.
		for (int y = 0; y < h-1; y++) {
			for (int x = 0; x < w-1; x++) {
				if(img.getRGB(x,y)==bgPixel) {
					if(replace(x,y)) continue;
					// A hole with neither neighbour painted but a painted left neighbour is
					// retried afterwards in reverse order, once later pixels are filled.
					if(x>0) {
						if(img.getRGB(x-1,y)!=bgPixel) {
							points[count][0]=x;
							points[count++][1]=y;
						}
					}
				}
			}
		}
		if(count>0) {
			for(int i=count-1; i>=0; i--) {
				replace(points[i][0],points[i][1]);
			}
		}
	}
	boolean replace(int x,int y) {
		if(img.getRGB(x,y+1)!=bgPixel) {
			img.setRGB(x,y,img.getRGB(x,y+1));
		}
		else if(img.getRGB(x+1,y)!=bgPixel) {
			img.setRGB(x,y,img.getRGB(x+1,y));
		}
		else return false;
		return true;
	}
	void saveImageFile(String fileName) {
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
	int posX(int x) { return w / 2 + x; }
	int posY(int y) { return h / 2 - y; }
}
