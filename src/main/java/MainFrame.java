/*
 * Control window for a kaleidoscope viewer. It reads start parameters from initKV.dat, or built-in
 * defaults, into text fields and two checkbox groups. On Reset it turns those fields into mirror
 * geometry and passes it to a three-mirror DisplayFrame or a two-mirror DisplayFrame2, and to the
 * shared FigureFrame. Images arrive through a file dialog, by drag and drop, or by stepping
 * through the folder listing with < and >. The frame matching the current mirror mode is shown,
 * and saves go to that frame under a numbered name. Showing a picture uses df or df2, so set()
 * must have created them first.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The frame is its own listener for buttons, menu items, checkboxes and drops; actionPerformed
 * tells commands apart by their label text.
 */
class MainFrame extends JFrame implements ActionListener,
        ItemListener, DropTargetListener {
    // 画像受け取り変数

    DisplayFrame df = null;
    DisplayFrame2 df2 = null;
    FigureFrame ff;
    HelpFrame hf;
    BufferedImage img = null;

    // Frame size, 表示直径, 鏡の長さ
    int dispW, dispH, diaView, lengthM;
    double eyePos;
    int numAngle, rotH, rotL, moveS;
    // 画像　回転角
    int angle = 0;

    // 表示フラグ
    boolean flagA = false, flagP, flagSA, flag2M, flagR;

    // 入力画像、画像表示フラグ
    boolean flagL = false;

    // コントロールパネルの入力欄とボタン
    JTextField setDV, setW, setL, setA, setE, setRH, setRL, setMA,
            setM;
    JButton button, buttonL, buttonSF, buttonH;
    JButton btnLeft, btnRight;
    CheckboxGroup selectA;
    Checkbox plainM, angleM;
    CheckboxGroup selectMR;
    Checkbox mirror2, mirror3;

    public int initFigWidth = 800;
    public String sinitFigWidth;
    public JTextField tfR;
    public int initRatio = 100;
    public String sRatio;
    private JButton btnSC;

    /**
     * Last folders used by the load and save dialogs; each dialog falls back to the other folder
     * while its own is still empty.
     */
    String dirLoad = "";
    String dirSave = "";
    String fileList[], fileLoadName;
    String fileLoadExt, fileSaveName, pathName;
    int posFile, maxFile;
    FileDialog fd = null;
    /**
     * Save counter that is pre-incremented, so the first save after a load is numbered 1; every
     * successful load resets it to 0.
     */
    int nSave = 0;            // 再ロードしたらparameterと共にクリア

    String addString;
    JTextField tfS;
    String addName;

    ImagePrinter imagePrinter = new ImagePrinter();
    BufferedImage imagePrint = null;

    MainFrame() {
        super("*** KaleidoView_App_V.3.2 ***");
        // この実装は画像の表示・回転コントロールを行う。
        ff = new FigureFrame(this);

        // default disped pict size read
        String sDV, sMA, sW, sL, sE, sA, sRH, sRL, sM, sAS, sAM;

        // initKV.dat is read line by line in this fixed order; any IOException, including a
        // missing file, replaces every value with the defaults below, even lines already read.
        try (BufferedReader br = new BufferedReader(
                    new FileReader("initKV.dat"))) {
            sinitFigWidth = br.readLine();
            sDV = br.readLine();
            sMA = br.readLine();
            sW = br.readLine();
            sL = br.readLine();
            sE = br.readLine();
            sA = br.readLine();
            sRH = br.readLine();
            sRL = br.readLine();
            sM = br.readLine();
            sAS = br.readLine();
            sAM = br.readLine();
            addString = br.readLine();
        } catch (IOException e) {
            sinitFigWidth = initFigWidth + "";
            sDV = "500";
            sMA = "85";
            sW = "50";
            sL = "200";
            sE = "1";
            sA = "5";
            sRH = "7";
            sRL = "1";
            sM = "2";
            sAS = "yes";
            sAM = "no";
            addString = "-Kaleido-";
        }
        // Double.valueOf then intValue truncates, so "800.7" gives 800.
        initFigWidth = (Double.valueOf(sinitFigWidth)).intValue();

        boolean initSA, initMM;

        // Only the exact, case-sensitive text "yes" turns these options on; anything else means
        // off.
        if (sAS.equals("yes"))
            initSA = true;
        else
            initSA = false;
        if (sAM.equals("yes"))
            initMM = true;
        else
            initMM = false;

        // JFrame上のJPanelをレイアウトする
        Container c = getContentPane();
        c.setLayout(new BorderLayout());

        // メニューバーをつくっておく
        MenuBar mb = new MenuBar();
        setMenuBar(mb);
        Menu m = new Menu("File");
        MenuItem i1, i2, i3, i4;
        m.add(i1 = new MenuItem("Load Picture"));
        m.add(i2 = new MenuItem("Print Picture"));
        m.add(i3 = new MenuItem("Save Picture"));
        m.add(i4 = new MenuItem("Quit"));
        mb.add(m);

        // メニューバーにactionlistenerを登録する
        i1.addActionListener(this);
        i2.addActionListener(this);
        i3.addActionListener(this);
        i4.addActionListener(this);

        JPanel p1 = new JPanel();
        p1.setLayout(new GridLayout(1, 2));
        JPanel pSize = new JPanel();
        pSize.setLayout(new FlowLayout());
        pSize.add(new JLabel("Figure size", SwingConstants.RIGHT));
        sRatio = "" + initRatio;
        pSize.add(tfR = new JTextField(sRatio, 4));
        pSize.add(new JLabel("%", SwingConstants.LEFT));
        tfR.setEditable(true);
        pSize.add(btnSC = new JButton("SizeChange"));
        btnSC.addActionListener(this);

        JPanel pD = new JPanel();
        pD.setLayout(new GridLayout(5, 2));
        pD.add(new JLabel("View diameter", SwingConstants.RIGHT));
        pD.add(setDV = new JTextField(sDV, 5));
        pD.add(new JLabel("Mirror width", SwingConstants.RIGHT));
        pD.add(setW = new JTextField(sW, 5));
        pD.add(new JLabel("Angle (>=2)", SwingConstants.RIGHT));
        pD.add(setA = new JTextField(sA, 5));
        pD.add(new JLabel("Mirror length", SwingConstants.RIGHT));
        pD.add(setL = new JTextField(sL, 5));
        pD.add(new JLabel("Eye position", SwingConstants.RIGHT));
        pD.add(setE = new JTextField(sE, 5));

        JPanel pR = new JPanel();
        pR.setLayout(new GridLayout(4, 2));
        pR.add(new JLabel("Max. view angle", SwingConstants.RIGHT));
        pR.add(setMA = new JTextField(sMA, 5));
        pR.add(new JLabel("Rot. speed Hi", SwingConstants.RIGHT));
        pR.add(setRH = new JTextField(sRH, 5));
        pR.add(new JLabel("Rot. speed Lo", SwingConstants.RIGHT));
        pR.add(setRL = new JTextField(sRL, 5));
        pR.add(new JLabel("Move speed ", SwingConstants.RIGHT));
        pR.add(setM = new JTextField(sM, 5));

        p1.add(pD);
        p1.add(pR);

        JPanel p3 = new JPanel();
        p3.setLayout(new FlowLayout());

        p3.add(new JLabel("Add name", SwingConstants.RIGHT));
        p3.add(tfS = new JTextField(addString, 8));
        tfS.setEditable(true);

        selectA = new CheckboxGroup();
        // Angle and Plain form one radio group, so initSA picks which of the two starts selected.
        p3.add(angleM = new Checkbox("Angle", selectA, initSA));
        p3.add(plainM = new Checkbox("Plain", selectA, !initSA));
        plainM.addItemListener(this);
        angleM.addItemListener(this);

        // 3面鏡・2面鏡の切替
        selectMR = new CheckboxGroup();
        // 3MR starts selected unless the init file asks for the two-mirror mode.
        p3.add(mirror3 = new Checkbox("3MR", selectMR, !initMM));
        p3.add(mirror2 = new Checkbox("2MR", selectMR, initMM));
        mirror2.addItemListener(this);
        mirror3.addItemListener(this);

        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout());
        p2.add(buttonH = new JButton("Help"));
        buttonH.addActionListener(this);
        p2.add(btnLeft = new JButton("<"));
        btnLeft.addActionListener(this);
        p2.add(btnRight = new JButton(">"));
        btnRight.addActionListener(this);
        p2.add(button = new JButton("Reset"));
        button.addActionListener(this);

        JPanel p4 = new JPanel();
        p4.setLayout(new GridLayout(2, 1));
        p4.add(p3);
        p4.add(p2);

        c.add("North", pSize);
        c.add("Center", p1);
        c.add("South", p4);
        setSize(400, 280);      // init defined size
        setLocation(10, 10);
        setBackground(Color.white);
        setVisible(true);

        // Closing the window ends the whole JVM, so the display, figure and help frames close with
        // it.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
                setVisible(false);
                dispose();
                System.exit(0);
            }

            public void windowClosed(WindowEvent e) {
                System.exit(0);
            }
        });

        // Registers this frame as the drop target, so dropped files reach drop() below.
        new DropTarget(this, this);
    }


    /**
     * Reads every field through Double.valueOf and truncates most of them, so an Angle of "2.5"
     * becomes 2; text that is not a number throws NumberFormatException.
     */
    void set() {
        int marginW = 60;
        int marginH = 70;
        diaView = (Double.valueOf(setDV.getText())).intValue();
        double maxViewAngle = (Double.valueOf(setMA.getText())).doubleValue();
        // The width is truncated to an int even though it is kept as a double, so "50.9" acts as
        // 50.
        double mirrorWidth = (Double.valueOf(setW.getText())).intValue();
        double eyePos = (Double.valueOf(setE.getText())).doubleValue();
        lengthM = (Double.valueOf(setL.getText())).intValue();
        numAngle = (Double.valueOf(setA.getText())).intValue();
        rotH = (Double.valueOf(setRH.getText())).intValue();
        rotL = (Double.valueOf(setRL.getText())).intValue();
        moveS = (Double.valueOf(setM.getText())).intValue();

        // Caps the view angle at 90; smaller values pass through unchanged.
        if (maxViewAngle > 90) {
            maxViewAngle = 90;
        }

        // Fewer than two mirror divisions cannot form a wedge, so 0 or 1 is raised to 2.
        if (numAngle < 2) {
            numAngle = 2;
        }

        if (angleM.getState())
            flagSA = true;
        else flagSA = false;
        if (mirror2.getState())
            flag2M = true;
        else flag2M = false;

        // For width w and n divisions: dL = w/(2cos(π/2n)), dW = dL·sin(π/n), offset =
        // dL·(1+cos(π/n)), eye = dL·eyePos. With w=50, n=5, eyePos=1 this gives dL≈26.29,
        // dW≈15.45, offset≈47.56 and an eye distance of 26.
        double dL = mirrorWidth / (2 * Math.cos(Math.PI / (2 * numAngle)));
        double dW = dL * Math.sin(Math.PI / numAngle);
        double dOffsetX = dL * (1 + Math.cos(Math.PI / numAngle));
        double deyePos = dL * eyePos;

        // The eye is valid only when 0 < eyePos < 1+cos(π/n). For n=5 the bound is 1.809, shown as
        // 1.8 because it is truncated to one decimal. Only a valid value builds the frames.
        if (eyePos <= 0) {
            JOptionPane.showMessageDialog(null,
                    "目の位置が鏡の三角形の外です．Eye position の値をプラスにして下さい,  (The eye is out of triangle. set [Eye position] plus value)");
        } else if (eyePos >= (1 + Math.cos(Math.PI / numAngle))) {
            JOptionPane.showMessageDialog(null,
                    "目の位置が鏡の三角形の外です．Eye position の値を" +
                            ((int) ((1 + Math.cos(Math.PI / numAngle)) * 10)) / 10.0 +
                            "より小さくして下さい(The eye is out of triangle, set [Eye position] less than" +
                            ((int) ((1 + Math.cos(Math.PI / numAngle)) * 10)) / 10.0);
        } else {
            // Both frames are rebuilt on every valid call, whatever the mode, and replace the old
            // references. 180/numAngle is integer division, so n=7 is shown as 25 degrees.
            df = new DisplayFrame("    KaleidoView_App_V3.0（3 mirrors）Angle=" +
                    (180 / numAngle) + "degrees", this);
            df2 = new DisplayFrame2("   KaleidoView_App_V3.0（2 mirrors）Angle=" +
                    (180 / numAngle) + "degrees", numAngle, this);
            // 3面鏡対応　一旦分岐
            if (!flag2M) {
                // The view diameter is raised to at least twice the mirror width. With width 50
                // and diameter 500, margins make the frame 620×640.
                if (diaView < 2 * (int) mirrorWidth)
                    diaView = 2 * (int) mirrorWidth;

                dispW = diaView + 2 * marginW;
                dispH = diaView + 2 * marginH;

                df.setSize(dispW, dispH);        // 全幅設定
                df.setData(ff, diaView / 2, dW, dL, dOffsetX, (int) deyePos,
                        lengthM, flagSA, maxViewAngle, flag2M);
            } else {
                // The two-mirror window is sized from the mirror width alone; width 50 gives
                // 220×240.
                dispW = 2 * (int) mirrorWidth + 2 * marginW;
                dispH = 2 * (int) mirrorWidth + 2 * marginH;
                df2.setSize(dispW, dispH);
                df2.setData(ff, numAngle, (int) dW, (int) dOffsetX);
            }

            // FigureFrame receives both frames and the mode flag, so it can drive whichever one is
            // active.
            ff.setData(df, df2, (int) dW, (int) dOffsetX, rotH, rotL, moveS, flag2M);
        }
    }


    @Override
    public void itemStateChanged(ItemEvent e) {
        // The flags follow the checkboxes at once, but frame sizes and data change only on the
        // next Reset through set().
        if (angleM.getState())
            flagSA = true;
        else flagSA = false;
        if (mirror2.getState())
            flag2M = true;
        else flag2M = false;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        String buttonName = e.getActionCommand();
        // Reset hides both frames, rebuilds them, and shows one again only once a picture has been
        // loaded.
        if (buttonName.equals("Reset")) {
            df.setVisible(false);
            df2.setVisible(false);
            set();
            if (flagL == true) {
                ff.initdf();
                if (!flag2M) df.setVisible(true);
                else df2.setVisible(true);
            }
        }
        if (buttonName.equals("Load Picture")) {
            loadImageFile();
        } else if (buttonName.equals("<")) {
            bwdStep();
        } else if (buttonName.equals(">")) {
            fwdStep();
        } else if (buttonName.equals("SizeChange")) {
            // Resizing needs a loaded picture in ff; the percent field goes through
            // Integer.parseInt, so text like "80.5" throws.
            if (ff.img0 != null) {
                ff.resizeImage(Integer.parseInt(tfR.getText()));
                ff.showFig();
                setVisible(true);
            }
        } else if (buttonName.equals("Print Picture")) {
            // imagePrint stays null until setImage is called, and until then printing does
            // nothing.
            if (imagePrint != null)
                imagePrinter.printImage(imagePrint);
        } else if (buttonName.equals("Save Picture")) {
            addName = tfS.getText();
            // Nothing is saved before a picture is loaded; the mode decides which frame writes the
            // file.
            if (flag2M && flagL)
                savePicture_2M();
            if (!flag2M && flagL)
                savePicture_3M();
        } else if (buttonName.equals("Help")) {
            // Each Help press builds a new help window.
            hf = new HelpFrame("Help Window", 520, 800);
            hf.writeHelp();
        } else if (buttonName.equals("Quit")) {
            setVisible(false);
            dispose();
            System.exit(0);
        }
    }
//==================================================================

    void loadImageFile() {
        // The dialog returns null on cancel. Only a true result from ff.loadImageFile marks a
        // picture as loaded, shows the frame for the current mode and restarts save numbering.
        String fname = getLoadFileName("画像ファイル入力用");
        if (ff.loadImageFile(fname)) {
            setVisible(true);
            flagL = true;
            ff.initdf();
            if (!flag2M) df.setVisible(true);
            else df2.setVisible(true);
            nSave = 0;
        }
    }

    // for DND
    void loadImageFile(String fname) {
        // Same steps as the dialog version but without a dialog; drop() updates the name, folder
        // and listing afterwards.
        if (ff.loadImageFile(fname)) {
            setVisible(true);
            flagL = true;
            ff.initdf();
            if (!flag2M) df.setVisible(true);
            else df2.setVisible(true);
            nSave = 0;
        }
    }

    String getLoadFileName(String title) {
        fd = new FileDialog(this, title, FileDialog.LOAD);
        // Opens in the last load folder, or the last save folder before any load.
        if ((fd != null) && !dirLoad.equals("")) {
            fd.setDirectory(dirLoad);
        } else {
            // only when failed for above
            fd.setDirectory(dirSave);
        }
        fd.setVisible(true);
        if (fd.getFile() != null) {
            fileLoadName = fd.getFile();    // for name structure
            pathName = fd.getDirectory();
            String fname = pathName + fileLoadName;
            // store path dir
            dirLoad = pathName;

            // Records where the chosen file sits in its folder, so < and > can step from it.
            makeFileList(pathName, fileLoadName);  // currentPath&fileName are
            // mandatory
            fileLoadExt = "jpg";

            fd.dispose();

            return fname;
        }
        fd.dispose();
        return null;
    }

    public boolean savePicture_2M() {
        // Pre-increment means the number rises even when the save dialog is then cancelled.
        fileSaveName =
                makeSaveName(fileLoadName, addName, ++nSave, fileLoadExt);
        String fname =
                getSaveFileName("画像保存(Jpg, jpeg, bmp, png, gif)", fileSaveName);
        if (fname == null)
            return false;
        df2.saveImageFile(fname);
        return true;
    }

    public boolean savePicture_3M() {
        fileSaveName =
                makeSaveName(fileLoadName, addName, ++nSave, fileLoadExt);
        String fname =
                getSaveFileName("画像保存(Jpg, jpeg, bmp, png, gif)", fileSaveName);
        if (fname == null)
            return false;
        df.saveImageFile(fname);
        return true;
    }

    String makeSaveName(String lname, String addname, int n, String fileExt) {
        // lname must contain a dot, or substring(0, -1) throws. Example: "photo.png", "-Kaleido-",
        // 1, "jpg" gives "photo-Kaleido-1.jpg".
        String sSuf = lname.substring(0, lname.lastIndexOf('.'));
        return (sSuf + addname + n + "." + fileExt);
    }

    protected String getSuffix(String name) {
        int theDot = name.lastIndexOf('.');
        // A dot that is the first or the last character does not count: "a.PNG" gives "png", while
        // ".cfg" and "x." give "".
        if (0 < theDot && theDot < (name.length() - 1)) {
            return name.substring(theDot + 1).toLowerCase();
        }
        return "";
    }

    String getSaveFileName(String title, String fileSave) {
        fd = new FileDialog(this, title, FileDialog.SAVE);
        // Until the first save the dialog opens in the load folder; after that it opens in the
        // last save folder.
        if ((fd != null) && dirSave.equals("")) {
            fd.setDirectory(dirLoad);
        } else {
            fd.setDirectory(dirSave);
        }
        fd.setFile(fileSave);
        fd.setVisible(true);
        fileSaveName = fd.getFile();

        if (fileSaveName == null) {
            fd.dispose();
            return null;
        }

        // 拡張子なしの場合は暫定でjpgをつけておく
        if (fileSaveName.lastIndexOf('.') < 0)
            fileSaveName = fileSaveName + ".jpg";
        pathName = fd.getDirectory();

        String fname = pathName + fileSaveName;
        dirSave = pathName;
        fd.dispose();
        return fname;
    }

    void makeFileList(String path, String fLN) {
        File cD = new File(path);
        // File.list gives no guaranteed order, so the stepping order follows whatever the platform
        // returns. Non-image entries stay in the list and are skipped while stepping. If the name
        // is not found, posFile keeps its old value.
        fileList = cD.list();
        maxFile = fileList.length;
        // SearchLoop
        for (int i = 0; i < maxFile; i++) {
            if (fLN.equals(fileList[i])) {
                posFile = i;
                return;
            }
        }
    }

    /**
     * Moves forward past entries that are not images. With [a.jpg, notes.txt, b.png] and posFile
     * 0, it skips notes.txt and loads b.png. At the end of the list nothing changes.
     */
    void fwdStep() {
        int pos = posFile;
        do {
            pos = pos + 1;
            if (pos >= maxFile) {
                break;
            }
        } while (checkExt(pos));
        if (pos >= maxFile) {
            return;
        }
        posFile = pos;
        fileLoadName = fileList[posFile];
        loadImageFile(dirLoad + fileLoadName);
    }

    /**
     * Same as fwdStep but moves backward; before index 0 nothing changes.
     */
    void bwdStep() {
        int pos = posFile;
        do {
            pos = pos - 1;
            if (pos < 0) {
                break;
            }
        } while (checkExt(pos));
        if (pos < 0) {
            return;
        }
        posFile = pos;
        fileLoadName = fileList[posFile];
        loadImageFile(dirLoad + fileLoadName);
    }

    /**
     * Returns true for entries that are not images, which keeps the step loops going. A name with
     * no dot is compared as a whole, since stC+1 is 0.
     */
    boolean checkExt(int pos) {
        int stC = fileList[pos].lastIndexOf('.');
        String ext = fileList[pos].substring(stC + 1);
        if (ext.equalsIgnoreCase("jpeg") ||
                ext.equalsIgnoreCase("jpg") ||
                ext.equalsIgnoreCase("bmp") ||
                ext.equalsIgnoreCase("png") ||
                ext.equalsIgnoreCase("gif"))
            return false;
        else
            return true;
    }


    @Override
    public void dragEnter(DropTargetDragEvent e) {
        // Accepts drags as copies so the cursor shows that a drop is allowed.
        e.acceptDrag(DnDConstants.ACTION_COPY);
    }


    @Override
    public void dragExit(DropTargetEvent e) {
    }


    @Override
    public void dragOver(DropTargetDragEvent e) {
    }


    @Override
    public void drop(DropTargetDropEvent e) {
        try {
            Transferable tr = e.getTransferable();
            // Only file-list transfers are handled; other data flavors are ignored.
            if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                e.acceptDrop(DnDConstants.ACTION_COPY);
                List<File> list = (List<File>)
                        tr.getTransferData(DataFlavor.javaFileListFlavor);
                // Only the first dropped file is used; an empty list makes get(0) throw, which
                // ends in dropComplete(false).
                for (int i = 0; i < 1; i++) {       // currently 1 file only
                    String fname = list.get(i).getAbsolutePath();
                    loadImageFile(fname);
                    // editName
                    int lcs = fname.lastIndexOf(File.separatorChar);

                    if (lcs > 0) {
                        fileLoadName = fname.substring(lcs + 1);
                        dirLoad = fname.substring(0, lcs + 1);

                        makeFileList(dirLoad, fileLoadName);
                        // Unlike dialog loads, dropped pictures keep their own lower-case suffix
                        // for save names.
                        fileLoadExt = getSuffix(fileLoadName);
                        nSave = 0;
                    }
                }
                e.dropComplete(true);
            }
        } catch (Exception ex) {
            e.dropComplete(false);
        }
    }


    @Override
    public void dropActionChanged(DropTargetDragEvent e) {
    }

    /**
     * Keeps the image that Print Picture sends to imagePrinter.
     */
    public void setImage(BufferedImage image) {
        imagePrint = image;
    }

}
