import java.awt.Color;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;

//ヘルプ用ウインドウ
class HelpFrame extends JFrame{
	BufferedReader br;
	TextArea textarea;
	
	HelpFrame(String title, int width, int height){
		super(title);
		setSize(width,height);
		setBackground(Color.white);
		setLocation(410,10);
		setVisible(false);
		textarea = new TextArea("",85,100,TextArea.SCROLLBARS_BOTH);
		add(textarea);
		//ウインドウリスナーを登録
		addWindowListener(new WindowAdapter(){	
			public void windowClosing(WindowEvent e){
				//終了
				setVisible(false);
			}
		});
	}
	
	public void writeHelp(){
		try{
			// The reader is opened here and consumed in paint; if the file cannot be opened the
			// window is not shown.
			br = new BufferedReader(new FileReader("helpKV.txt"));
		}catch(IOException e){
			return;
		}	
		repaint();
		setVisible(true);
	}

	public void paint(Graphics g){
		String str;	
		try{
			// Lines are appended until end of file or an empty line, so each repaint continues
			// where the last one stopped; at end of file the reader is closed.
			while(true){
				str = br.readLine();
				if(str == null){ br.close(); break;}
				textarea.append(str);
				textarea.append("\n");
				if(str.equals("")) break;
			}
		}catch(IOException e){
		}
	}
}
