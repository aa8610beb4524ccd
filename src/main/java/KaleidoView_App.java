//アプリケーション
public class KaleidoView_App{
	/**
	 * Main window, created by main and then prepared by set().
	 */
	public static MainFrame mf;
	
	public static void main(String[] args){
		mf = new MainFrame();
		mf.set();
	}
}
