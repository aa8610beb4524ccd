/*
 * Paints a stored image at the panel's top-left on white; dispImage swaps the image, resizes the
 * panel to w by h and repaints.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

//画像を描くパネル（三角形の印の下）
class BackPanel extends JPanel {
	BufferedImage image;
	public BackPanel() {
		setBackground(Color.white);
	}
	public void dispImage(BufferedImage image, int w, int h) {
		this.image = image;
		setBounds(0, 0, w, h);
		repaint();
	}
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image, 0, 0, this);
	}
}
