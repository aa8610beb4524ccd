/*
 * Outlines a triangle in a chosen colour on a transparent layer; drawTriangle stores corners,
 * colour and flag, then paintComponent draws both sides from (x0,y0).
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

//三角形の印を描く透明パネル（画像の上に重ねる）
class FrontPanel extends JPanel {
	int x0, y0, x1, y1, x2, y2;
	Color c;
	boolean flag2M;
	public FrontPanel() {
		// Not opaque, so whatever lies beneath shows around the lines.
		setOpaque(false);
	}
	public void setPanelSize(int w, int h) {
		setBounds(0, 0, w, h);
	}
	public void drawTriangle(int x0, int y0, int x1, int y1, int x2, int y2, Color c, boolean flag2M) {
		this.x0 = x0; this.y0 = y0;
		this.x1 = x1; this.y1 = y1;
		this.x2 = x2; this.y2 = y2;
		this.c = c;
		this.flag2M = flag2M;
		repaint();
	}
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(c);
		g.drawLine(x0, y0, x1, y1);
		g.drawLine(x0, y0, x2, y2);
		// 2面鏡のときは底辺（3枚目の鏡）がない
		if (!flag2M) g.drawLine(x1, y1, x2, y2);
	}
}
