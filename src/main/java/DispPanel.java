/*
 * Panel that keeps the last image passed to dispImage and paints it 50 pixels right and 30 down,
 * over white.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class DispPanel extends JPanel {
	BufferedImage image;
	public DispPanel() {
		setBackground(Color.white);
	}
	public void dispImage(BufferedImage image) {
		this.image = image;
		repaint();
	}
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(image,50,30,this);
	}
}
