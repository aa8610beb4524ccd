/*
 * Stacks frontPanel above backPanel by placing them on layers 0 and -1 of a layered pane.
 */
import javax.swing.JLayeredPane;

class FigPane extends JLayeredPane {
	FrontPanel frontPanel;
	BackPanel backPanel;
	public FigPane(FrontPanel frontPanel, BackPanel backPanel) {
		this.frontPanel=frontPanel;
		this.backPanel=backPanel;
		add(frontPanel);
		setLayer(frontPanel,0);
		add(backPanel);
		setLayer(backPanel,-1);
	}
}
