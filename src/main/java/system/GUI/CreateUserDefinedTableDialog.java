/*
 * Presents a modal dialog in which the user names a new table, sets its height and width either by
 * typing a number or by choosing "Same as" an existing table, and can turn on auto fill with an
 * initial value, increment, prefix, postfix and row or column order. Nearly every edit ends in
 * updateTable, which rebuilds a preview Table from these settings and shows it in the embedded
 * JTable. The owning InputSystemUI supplies the existing table names to display and the sized
 * tables behind "Same as" choices to updateTable, and the Ok handler notifies it once a name is
 * entered. After that notice the public getters report what was entered. display must run before
 * each showing, since it rebuilds the "Same as" lists and resets every field to its default.
 */
package system.GUI;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import system.Model.Table;

/**
 * <p> Create User Defined Table Layout </p>
 */
public class CreateUserDefinedTableDialog extends javax.swing.JDialog {
    
    /**
     * Most recent preview built by updateTable; each rebuild replaces it, and it is left as it was
     * when a size of 0 clears the grid.
     */
    private Table table;
    /**
     * Owning window: it supplies the existing table names, the table behind a "Same as" choice,
     * and receives the notice when Ok is accepted.
     */
    private InputSystemUI inputsystemui;
    /**
     * Models kept as fields so display can empty and refill the height and width choices; the
     * constructor installs them in place of the ones initComponents creates.
     */
    private DefaultComboBoxModel heightComboBoxModel;
    private DefaultComboBoxModel widthComboBoxModel;
    private JCheckBox autoFillCheckBox;
    /**
     * Groups the two order buttons so that only one of row major and column major can be selected
     * at a time.
     */
    private ButtonGroup buttonGroup1;
    private JButton cancelButton;
    private JRadioButton columnMajorRadioButton;
    private JComboBox heightComboBox;
    private JLabel heightLabel;
    private JLabel incrementLabel;
    private JTextField incrementTextField;
    private JLabel initialValueLabel;
    private JTextField initialValueTextField;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JLabel nameLabel;
    private JTextField nameTextField;
    private JButton okButton;
    private JLabel postfixLabel;
    private JTextField postfixTextField;
    private JLabel prefixLabel;
    private JTextField prefixTextField;
    private JRadioButton rowMajorRadioButton;
    private JComboBox widthComboBox;
    private JLabel widthLabel;
    
    /**
     * Creates the dialog modal with no owner frame, so display blocks until Ok, Cancel or the
     * window close hides it. The combo models are installed after initComponents, which sets its
     * own. The listeners are attached to the combo boxes rather than to the models, so they keep
     * working after the swap.
     */
    public CreateUserDefinedTableDialog(InputSystemUI inputSystemUI) {
        super((java.awt.Frame) null,true);
        inputsystemui=inputSystemUI;
        
        initComponents();       
        this.setVisible(false);
        
        // Each list starts with a single blank entry; display later replaces these contents with
        // the blank and one "Same as" entry per existing table.
        heightComboBoxModel=new DefaultComboBoxModel(new String[]{""});
        widthComboBoxModel=new DefaultComboBoxModel(new String[]{""});
        
        heightComboBox.setModel(heightComboBoxModel);
        widthComboBox.setModel(widthComboBoxModel);
        
        // Centers the dialog using the size fixed by pack in initComponents; for example a 1920 by
        // 1080 screen and a 400 by 500 dialog give a top-left corner at 760, 290.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }
    
    /**
     * Builds the widget tree and connects each control to a handler; most handlers end by calling
     * updateTable so the preview follows each change. The auto fill controls start disabled and
     * only the Auto Fill check box enables them.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        widthLabel = new javax.swing.JLabel();
        widthComboBox = new javax.swing.JComboBox();
        heightLabel = new javax.swing.JLabel();
        heightComboBox = new javax.swing.JComboBox();
        jPanel5 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        rowMajorRadioButton = new javax.swing.JRadioButton();
        columnMajorRadioButton = new javax.swing.JRadioButton();
        jPanel9 = new javax.swing.JPanel();
        initialValueLabel = new javax.swing.JLabel();
        initialValueTextField = new javax.swing.JTextField();
        incrementLabel = new javax.swing.JLabel();
        incrementTextField = new javax.swing.JTextField();
        jPanel10 = new javax.swing.JPanel();
        prefixLabel = new javax.swing.JLabel();
        prefixTextField = new javax.swing.JTextField();
        postfixLabel = new javax.swing.JLabel();
        postfixTextField = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        nameTextField = new javax.swing.JTextField();
        autoFillCheckBox = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle("Create User Defined Table Dialog");
        setModal(true);
        // Closing the window goes to closeDialog, which only hides the dialog, the same as Cancel,
        // so the owner gets no notice.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(new javax.swing.border.EtchedBorder());
        widthLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        widthLabel.setText("Width");
        widthLabel.setPreferredSize(new java.awt.Dimension(45, 18));
        jPanel3.add(widthLabel);

        // Editable so a number can be typed; the item handler turns editing off while a "Same as"
        // entry is chosen.
        widthComboBox.setEditable(true);
        widthComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "" }));
        widthComboBox.setPreferredSize(new java.awt.Dimension(180, 27));
        // Losing focus rebuilds the preview, which picks up a number typed without pressing Enter.
        widthComboBox.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                widthComboBoxFocusLost(evt);
            }
        });
        // Selection changes, including those caused by display resetting the list, also rebuild
        // the preview.
        widthComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                widthComboBoxItemStateChanged(evt);
            }
        });

        jPanel3.add(widthComboBox);

        heightLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        heightLabel.setText("Height");
        heightLabel.setPreferredSize(new java.awt.Dimension(45, 18));
        jPanel3.add(heightLabel);

        heightComboBox.setEditable(true);
        heightComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "" }));
        heightComboBox.setPreferredSize(new java.awt.Dimension(180, 27));
        heightComboBox.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                heightComboBoxFocusLost(evt);
            }
        });
        heightComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                heightComboBoxItemStateChanged(evt);
            }
        });

        jPanel3.add(heightComboBox);

        jPanel4.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel5.setBorder(new javax.swing.border.EtchedBorder());
        jPanel5.setPreferredSize(new java.awt.Dimension(244, 100));
        // Row major is the default order; both order buttons stay disabled until auto fill is
        // checked.
        rowMajorRadioButton.setSelected(true);
        rowMajorRadioButton.setText("Row Major");
        buttonGroup1.add(rowMajorRadioButton);
        rowMajorRadioButton.setEnabled(false);
        rowMajorRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rowMajorRadioButtonActionPerformed(evt);
            }
        });

        jPanel8.add(rowMajorRadioButton);

        columnMajorRadioButton.setText("Column Major");
        buttonGroup1.add(columnMajorRadioButton);
        columnMajorRadioButton.setEnabled(false);
        columnMajorRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                columnMajorRadioButtonActionPerformed(evt);
            }
        });

        jPanel8.add(columnMajorRadioButton);

        jPanel5.add(jPanel8, java.awt.BorderLayout.SOUTH);

        initialValueLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        initialValueLabel.setText("Initial Value");
        initialValueLabel.setEnabled(false);
        jPanel9.add(initialValueLabel);

        // The defaults 0 and 1 match the values that the getters and the focus handlers fall back
        // to when the text does not parse.
        initialValueTextField.setText("0");
        initialValueTextField.setPreferredSize(new java.awt.Dimension(120, 22));
        initialValueTextField.setEnabled(false);
        initialValueTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                initialValueTextFieldActionPerformed(evt);
            }
        });
        initialValueTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                initialValueTextFieldFocusLost(evt);
            }
        });
        // Up and Down arrow keys step the value by one; see initialValueTextFieldKeyPressed.
        initialValueTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                initialValueTextFieldKeyPressed(evt);
            }
        });

        jPanel9.add(initialValueTextField);

        incrementLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        incrementLabel.setText("Increment");
        incrementLabel.setPreferredSize(new java.awt.Dimension(65, 18));
        incrementLabel.setEnabled(false);
        jPanel9.add(incrementLabel);

        incrementTextField.setText("1");
        incrementTextField.setPreferredSize(new java.awt.Dimension(120, 22));
        incrementTextField.setEnabled(false);
        incrementTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                incrementTextFieldActionPerformed(evt);
            }
        });
        incrementTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                incrementTextFieldFocusLost(evt);
            }
        });
        incrementTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                incrementTextFieldKeyPressed(evt);
            }
        });

        jPanel9.add(incrementTextField);

        jPanel5.add(jPanel9, java.awt.BorderLayout.NORTH);

        prefixLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        prefixLabel.setText("Prefix");
        prefixLabel.setPreferredSize(new java.awt.Dimension(65, 18));
        prefixLabel.setEnabled(false);
        jPanel10.add(prefixLabel);

        prefixTextField.setPreferredSize(new java.awt.Dimension(120, 22));
        prefixTextField.setEnabled(false);
        prefixTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                prefixTextFieldActionPerformed(evt);
            }
        });
        prefixTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                prefixTextFieldFocusLost(evt);
            }
        });

        jPanel10.add(prefixTextField);

        postfixLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        postfixLabel.setText("Postfix");
        postfixLabel.setPreferredSize(new java.awt.Dimension(65, 18));
        postfixLabel.setEnabled(false);
        jPanel10.add(postfixLabel);

        postfixTextField.setPreferredSize(new java.awt.Dimension(120, 22));
        postfixTextField.setEnabled(false);
        postfixTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                postfixTextFieldActionPerformed(evt);
            }
        });
        postfixTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                postfixTextFieldFocusLost(evt);
            }
        });

        jPanel10.add(postfixTextField);

        jPanel5.add(jPanel10, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel5, java.awt.BorderLayout.SOUTH);

        nameLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        nameLabel.setText("Name");
        jPanel6.add(nameLabel);

        nameTextField.setPreferredSize(new java.awt.Dimension(150, 22));
        jPanel6.add(nameTextField);

        autoFillCheckBox.setText("Auto Fill");
        // Toggling the check box enables or disables the fill controls and rebuilds the preview.
        autoFillCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoFillCheckBoxActionPerformed(evt);
            }
        });

        jPanel6.add(autoFillCheckBox);

        jPanel4.add(jPanel6, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, java.awt.BorderLayout.SOUTH);

        // Starts with an empty model; updateTable replaces it with a Table once both sizes are
        // known.
        jTable1.setModel(new DefaultTableModel(new Object[][]{},new String[]{}));
        // Auto resize is off, so columns keep their width and a wide preview scrolls horizontally
        // instead of being squeezed.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(jTable1);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        okButton.setText("Ok");
        okButton.setPreferredSize(new java.awt.Dimension(73, 28));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel2.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel2.add(cancelButton);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // pack sizes the dialog from the preferred sizes set above; the constructor centers it
        // using that size.
        pack();
    }
    
    /**
     * Losing focus from the height box applies any typed number to the preview.
     */
    private void heightComboBoxFocusLost(java.awt.event.FocusEvent evt) {
        this.updateTable();
    }
    
    private void widthComboBoxFocusLost(java.awt.event.FocusEvent evt) {
        this.updateTable();
    }
    
    private void heightComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        // Editing stays on while the blank entry (index 0) or typed text (index -1) is selected. A
        // "Same as" entry turns editing off, so it cannot be edited into text that no longer parses.
        heightComboBox.setEditable((heightComboBox.getSelectedIndex()<=0));
        // Rebuilds after every selection change, so choosing "Same as" a table resizes the preview
        // at once.
        updateTable();
    }
    
    /**
     * Same rule as for height: editing stays on only for the blank entry (index 0) or typed text
     * (index -1).
     */
    private void widthComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        widthComboBox.setEditable((widthComboBox.getSelectedIndex()<=0));
        updateTable();
    }
    
    /**
     * Up raises and Down lowers the increment by one; text that does not parse becomes 0, not the
     * default 1. The key press arrives before a typed character is added to the field, so the
     * rebuild here uses the text as it was before that character, and other keys only refresh the
     * preview with the old text.
     */
    private void incrementTextFieldKeyPressed(java.awt.event.KeyEvent evt) {
        if(evt.getKeyCode()==KeyEvent.VK_UP){
            try{  
                int i=Integer.parseInt(incrementTextField.getText());
                // At 2147483647, stepping up wraps to -2147483648 under int arithmetic.
                incrementTextField.setText(Integer.toString(++i));
            }catch(Exception e){
                incrementTextField.setText("0");
            }
        }
        if(evt.getKeyCode()==KeyEvent.VK_DOWN){
            try{  
                int i=Integer.parseInt(incrementTextField.getText());
                incrementTextField.setText(Integer.toString(--i));
            }catch(Exception e){
                incrementTextField.setText("0");
            }
        }
        updateTable();
    }
    
    /**
     * Same stepping as the increment field: for example 0 becomes 1 on Up and -1 on Down, and text
     * that does not parse becomes 0.
     */
    private void initialValueTextFieldKeyPressed(java.awt.event.KeyEvent evt) {
        if(evt.getKeyCode()==KeyEvent.VK_UP){
            try{ 
                int i=Integer.parseInt(initialValueTextField.getText());
                initialValueTextField.setText(Integer.toString(++i));
            }catch(Exception e){
                initialValueTextField.setText("0");
            }
        }
        if(evt.getKeyCode()==KeyEvent.VK_DOWN){
            try{ 
                int i=Integer.parseInt(initialValueTextField.getText());
                initialValueTextField.setText(Integer.toString(--i));
            }catch(Exception e){
                initialValueTextField.setText("0");
            }
        }
        updateTable();
    }
    
    /**
     * Prefix and postfix are free text with no check, so losing focus just rebuilds the preview.
     */
    private void postfixTextFieldFocusLost(java.awt.event.FocusEvent evt) {
        updateTable();
    }
    
    private void prefixTextFieldFocusLost(java.awt.event.FocusEvent evt) {
        updateTable();
    }  
    
    /**
     * Checks the increment when focus leaves. Empty text is left alone and the preview is not
     * rebuilt. Valid text rebuilds it. Other text, such as "1.5" or "abc", shows a message, resets
     * the field to 1 and then rebuilds.
     */
    private void incrementTextFieldFocusLost(java.awt.event.FocusEvent evt) {
        if(!incrementTextField.getText().equals("")){
            try{
                Integer.parseInt(incrementTextField.getText());
                updateTable();
            }catch(Exception e){
                JOptionPane.showMessageDialog(this,"Numeric only");
                incrementTextField.setText("1");
                updateTable();
                return;
            }
        }
    }
    
    /**
     * Same check for the initial value, resetting text that does not parse to 0.
     */
    private void initialValueTextFieldFocusLost(java.awt.event.FocusEvent evt) {
        if(!initialValueTextField.getText().equals("")){
            try{
                Integer.parseInt(initialValueTextField.getText());
                updateTable();
            }catch(Exception e){
                JOptionPane.showMessageDialog(this,"Numeric only");
                initialValueTextField.setText("0");
                updateTable();
                return;
            }
        }
    }
    
    /**
     * Switches the ten fill controls on or off together with the check box, then rebuilds. The
     * rebuild picks between a plain Table and one built with the fill settings.
     */
    private void autoFillCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if(autoFillCheckBox.isSelected()){
            columnMajorRadioButton.setEnabled(true);
            incrementTextField.setEnabled(true);
            prefixLabel.setEnabled(true);
            initialValueLabel.setEnabled(true);
            postfixLabel.setEnabled(true);
            rowMajorRadioButton.setEnabled(true);
            initialValueTextField.setEnabled(true);
            prefixTextField.setEnabled(true);
            incrementLabel.setEnabled(true);
            postfixTextField.setEnabled(true);
        }else{
            columnMajorRadioButton.setEnabled(false);
            incrementTextField.setEnabled(false);
            prefixLabel.setEnabled(false);
            initialValueLabel.setEnabled(false);
            postfixLabel.setEnabled(false);
            rowMajorRadioButton.setEnabled(false);
            initialValueTextField.setEnabled(false);
            prefixTextField.setEnabled(false);
            incrementLabel.setEnabled(false);
            postfixTextField.setEnabled(false);
        }
        updateTable();
    }
    
    /**
     * Hides without notifying the owner; the entries stay in the fields until the next display
     * resets them.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
    }
    
    private void columnMajorRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        updateTable();
    }
    
    private void rowMajorRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        updateTable();
    }    
    
    /**
     * Pressing Enter in the postfix field rebuilds the preview.
     */
    private void postfixTextFieldActionPerformed(java.awt.event.ActionEvent evt) {                                         
        updateTable();
    }
    
    /**
     * Pressing Enter in the prefix field rebuilds the preview.
     */
    private void prefixTextFieldActionPerformed(java.awt.event.ActionEvent evt) {                                        
        updateTable();
    }
    
    /**
     * Enter in the increment field runs the same check as losing focus, resetting bad text to 1.
     */
    private void incrementTextFieldActionPerformed(java.awt.event.ActionEvent evt) {                                           
        if(!incrementTextField.getText().equals("")){
            try{
                Integer.parseInt(incrementTextField.getText());
                updateTable();
            }catch(Exception e){
                JOptionPane.showMessageDialog(this,"Numeric only");
                incrementTextField.setText("1");
                updateTable();
                return;
            }
        }
    }   
    
    /**
     * Enter in the initial value field runs the same check as losing focus, resetting bad text to
     * 0.
     */
    private void initialValueTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
        if(!initialValueTextField.getText().equals("")){
            try{
                Integer.parseInt(initialValueTextField.getText());
                updateTable();
            }catch(Exception e){
                JOptionPane.showMessageDialog(this,"Numeric only");
                initialValueTextField.setText("0");
                updateTable();
                return;
            }
        }
    }
    
    /**
     * Accepts as long as the name is not exactly empty; a name of only spaces passes, and a blank
     * size is passed on as an empty string. Hiding comes first, which ends the modal wait in
     * display, and only then is the owner notified. The fields keep their values after hiding, so
     * the getters still report them.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if(!this.getTableName().equals("")){
            this.setVisible(false);
            inputsystemui.createUserDefinedTableDialogActionPerformend();
        }else{
            JOptionPane.showMessageDialog(this,"Enter table name, please!");
        }
    }

    /**
     * Window close has the same effect as Cancel.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        this.setVisible(false);
    }

    /**
     * Prepares and shows the dialog. Because the dialog is modal, the setVisible(true) call at the
     * end does not return until Ok, Cancel or the window close hides it.
     */
    public void display(){
        String [] tableNames = inputsystemui.getAllTableName();
        
        // Selecting the blank entry first fires the item handler, which turns editing back on if a
        // "Same as" entry had turned it off; then the list is emptied.
        if(heightComboBox.getItemCount()>0){
            heightComboBox.setSelectedIndex(0);
            heightComboBoxModel.removeAllElements();
        }
        if(widthComboBox.getItemCount()>0){
            widthComboBox.setSelectedIndex(0);
            widthComboBoxModel.removeAllElements();
        }
        
        // The blank goes first so that index 0 is the blank entry the item handlers treat as
        // editable. For tables named A and B, the list becomes blank, "Same as A", "Same as B".
        widthComboBoxModel.addElement("");
        heightComboBoxModel.addElement("");
        
        for(int i=0;i<tableNames.length;i++){
            widthComboBoxModel.addElement("Same as "+tableNames[i]);
            heightComboBoxModel.addElement("Same as "+tableNames[i]);
        }
        
        //Default value setting
        incrementTextField.setText("1");
        nameTextField.setText("");
        rowMajorRadioButton.setSelected(true);
        initialValueTextField.setText("0");
        prefixTextField.setText("");
        postfixTextField.setText("");
        // setSelected does not fire the check box's action listener, so the fill controls are
        // disabled directly below.
        autoFillCheckBox.setSelected(false);

        //Setting radio button and text field
        columnMajorRadioButton.setEnabled(false);
        incrementTextField.setEnabled(false);
        prefixLabel.setEnabled(false);
        initialValueLabel.setEnabled(false);
        postfixLabel.setEnabled(false);
        rowMajorRadioButton.setEnabled(false);
        initialValueTextField.setEnabled(false);
        prefixTextField.setEnabled(false);
        incrementLabel.setEnabled(false);
        postfixTextField.setEnabled(false);
        
        // Rebuilds from the reset state; with both sizes blank, the preview is an empty grid.
        this.updateTable();    
        this.setVisible(true);
    }
    
    //Get height of table, or the name of the table whose height is copied; other text is
    //returned as it is
    public String getTableHeight(){
        // A selected number is returned as typed, e.g. "12". Otherwise the leading "Same as " is
        // stripped, so "Same as Sales" gives "Sales" and the blank entry gives an empty string.
        try{
            Integer.parseInt((String)heightComboBox.getSelectedItem());
            return (String)heightComboBox.getSelectedItem();
        }catch(Exception e){
            return ((String)heightComboBox.getSelectedItem()).replaceFirst("^Same as ", "");
        }
    }
    
    //Get width of table, or the name of the table whose width is copied
    public String getTableWidth(){
        // Same rule as getTableHeight, applied to the width box.
        try{
            Integer.parseInt((String)widthComboBox.getSelectedItem());
            return (String)widthComboBox.getSelectedItem();
        }catch(Exception e){
            return ((String)widthComboBox.getSelectedItem()).replaceFirst("^Same as ", "");
        }
    }
    
    //Get initial value of table as integer
    public int getInitialValue(){
        // Text that does not parse, including empty text, returns 0 and also writes 0 back into
        // the field.
        try{
            return Integer.parseInt(initialValueTextField.getText());
        }catch(Exception e){
            initialValueTextField.setText("0");
            return 0;
        }
    }
    
    //Get increment value of table as integer
    public int getIncrement(){
        // Falls back to 1 and writes it into the field, so an empty or non-numeric increment
        // counts as 1.
        try {
            return Integer.parseInt(incrementTextField.getText());
        } catch (Exception e) {
            incrementTextField.setText("1");
            return 1;
        }
    }
    
    //Check auto fill or not
    public boolean isAutoFill(){
        return autoFillCheckBox.isSelected();
    }
    
    //Get Name of table 
    public String getTableName(){
        // Returned as typed, without trimming.
        return nameTextField.getText();
    }
    
    //Get prefix
    public String getPrefix(){
        return prefixTextField.getText();
    }
    
    //Get postfix
    public String getPostfix(){
        return postfixTextField.getText();
    }
    
    //Get major of table
    public String getMajor(){
        // Column major is returned only when row major is not selected; the button group keeps one
        // of the two selected, and display resets it to row major.
        if(rowMajorRadioButton.isSelected()){
            return Table.ROW_MAJOR;
        }else{
            return Table.COLUMN_MAJOR;
        }
    }
    
    //Update table
    private void updateTable(){
        // Both sizes start at 0 and stay there for a blank entry, for text that is neither a
        // number nor a name the owner can look up, or when the lookup throws.
        int height=0,width=0;
        
        // A typed number is used as it is; for example "3" gives 3 rows, and a null or blank
        // selection is skipped.
        if(heightComboBox.getSelectedItem()!=null&&!((String)heightComboBox.getSelectedItem()).equals("")){
            try{
                height=Integer.parseInt((String)heightComboBox.getSelectedItem());
            }catch(Exception e){
                try{
                    // The rest of a "Same as" entry is the table name; for example, "Same as
                    // Sales" gives "Sales", and the height becomes that table's row count. If the
                    // lookup throws, height stays 0.
                    String name=((String)heightComboBox.getSelectedItem()).replaceFirst("^Same as ", "");
                    height=inputsystemui.getTableUI(name).getRowCount();
                }catch(Exception ee){
                }
            }
        }
        
        // Width is found the same way, but a "Same as" entry takes the named table's column count
        // instead of its row count.
        if(widthComboBox.getSelectedItem()!=null&&!((String)widthComboBox.getSelectedItem()).equals("")){
            try{
                width=Integer.parseInt((String)widthComboBox.getSelectedItem());
            }catch(Exception e){
                try{
                    String name=((String)widthComboBox.getSelectedItem()).replaceFirst("^Same as ", "");
                    width=inputsystemui.getTableUI(name).getColumnCount();
                }catch(Exception ee){
                }
            }
        }
        
        // If either size is 0, the preview is cleared with an empty model; the table field keeps
        // its previous value.
        if(height==0||width==0){
            jTable1.setModel(new DefaultTableModel());
        }else{
            // With auto fill on, the fill settings are read through the getters. During the
            // rebuild, these getters reset an initial value or increment that does not parse to 0
            // or 1 in the fields.
            if(this.isAutoFill()){
                String prefix=this.getPrefix();
                String postfix=this.getPostfix();
                int increment=this.getIncrement();
                int initialValue=this.getInitialValue();
                
                // For example, height 3 and width "Same as Sales", where Sales has 4 columns, give
                // a 3 by 4 preview; the initial value, increment, prefix, postfix and order are
                // passed on to Table.
                table=new Table("tmp",height,width,true,initialValue,increment,prefix,postfix,this.getMajor());
            }else{
                table=new Table("tmp",height,width,true);
            }
            // The Table itself becomes the grid's model, replacing the previous preview.
            jTable1.setModel(table);
        }
        
    }    
}
