/*
 * Prints one image on a single page, scaled down to fit the printable area keeping its
 * proportions, centred across the top.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

//印刷用クラス
class ImagePrinter implements Printable{
	BufferedImage image;
	
	public int print(Graphics g, PageFormat pf, int index) throws PrinterException{
		// Only page 0 exists.
		if(index > 0){ return Printable.NO_SUCH_PAGE;}
		Graphics2D g2d = (Graphics2D)g;
		g2d.translate(pf.getImageableX(), pf.getImageableY());
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		int x0 = 0, y0 = 0;
		int ww = (int)pf.getImageableWidth();
		int hh = (int)pf.getImageableHeight();
		//印刷時の幅と高さ
		int dw = w;
		int dh = h;
		// Width is fitted first, then height; 1000x500 into 500x700 becomes 500x250.
		if(dw > ww){
			dh = (int)(dh * ((float)ww/dw));
			dw = ww;
		}
		if(dh > hh){
			dw = (int)(dw * ((float)hh/dh));
			dh = hh;
		}
		x0 = (ww - dw)/2;
		y0 = 0;
		g.drawImage(image, x0, y0, x0+dw, y0+dh, 0, 0, w, h, null);
		return PAGE_EXISTS;
	}
	
	public void printImage(BufferedImage img){
		image = img;
		PrinterJob pJob = PrinterJob.getPrinterJob();
		pJob.setPrintable(this);
		// Printing runs only if the user confirms the dialog.
		if(pJob.printDialog()){
			try{
				pJob.print();
			}catch(PrinterException e){
				e.printStackTrace();
			}
		}
	}
}
