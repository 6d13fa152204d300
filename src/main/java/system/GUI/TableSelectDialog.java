/*
 * A modal dialog that lets the user pick which rows and which columns of a Table to keep, and
 * optionally name the result as a new table. Each axis has a mode box with All, Input and Range.
 * Input fills an ordered list of indices the user can edit, and Range takes start and end fields.
 * Adding, deleting or moving an index, or leaving a non-empty start or end field, calls
 * updateTable, which turns both modes into selection parameters, runs select on a fresh Table
 * built from the source contents and shows it in the preview grid. display must run first to set
 * the source table and reset every control. Ok hides the dialog and calls
 * tableSelectionDialogActionPerformed on the TableSystemUI given to the constructor, which can
 * then read the public getters.
 */
package system.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import system.Model.AllParameter;
import system.Model.DiscreteParameter;
import system.Model.RangeParameter;
import system.Model.SelectOperationParameter;
import system.Model.Table;

/**
 * Besides the widgets, the dialog keeps two tables: table, the source set by display, and
 * tmptable, the preview that updateTable rebuilds.
 */
public class TableSelectDialog extends JDialog{
    /**
     * Given at construction and used in two ways: to look up whether a typed table name is already
     * taken, and to report Ok.
     */
    private TableSystemUI tablesystemui;
    /**
     * Source table set by display. Every preview starts again from its contents, and the default
     * names and range ends come from its name and sizes.
     */
    private Table table;
    /**
     * Rebuilt on each updateTable call and passed to jTable1.setModel, so Table serves as a Swing
     * table model here.
     */
    private Table tmptable;
    /**
     * Row indices for Input mode, as Integers in the order the user arranged them, with duplicates
     * allowed; it is empty in the other two modes.
     */
    DefaultListModel rowListModel;
    /**
     * Column indices for Input mode, kept under the same rules as rowListModel.
     */
    DefaultListModel columnListModel;

    /** Creates new form TableSelectDialog */
    public TableSelectDialog(TableSystemUI t) {
        // The null owner and the true flag make the dialog modal with no parent frame, so the
        // setVisible(true) in display blocks until the dialog is hidden.
        super((Frame)null,true);
        tablesystemui = t;
        // initComponents must run first, since it creates the lists that the next lines give
        // models and listeners.
        initComponents();
        // The lists are given these models here and the models are kept in fields, so the handlers
        // change the lists through the models directly.
        rowList.setModel(rowListModel = new DefaultListModel());
        columnList.setModel(columnListModel = new DefaultListModel());
        // Both listeners keep the move and delete buttons enabled only while the list has a
        // selection.
        rowList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                rowListSelectionChanged(e);
            }
        });
        columnList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                columnListSelectionChanged(e);
            }
        });
        //set the frame at the center of the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // initComponents already sized the dialog to 700 by 600, so this centers it again from
        // that size; on a 1920 by 1080 screen it lands at 610, 240.
        setLocation((screenSize.width-getWidth())/2,(screenSize.height-getHeight())/2);
    }

    /**
     * Builds the widget tree: the preview grid on top, then the row panel on the left and the
     * column panel on the right with the rename row below them, and the Ok and Cancel buttons at
     * the bottom. Each control is wired to one private handler below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jPanel6 = new JPanel();
        jPanel7 = new JPanel();
        jLabel2 = new JLabel();
        rowComboBox = new JComboBox<>();
        jPanel8 = new JPanel();
        rowStartLabel = new JLabel();
        rowStartTextField = new JTextField();
        rowEndLabel = new JLabel();
        rowEndTextField = new JTextField();
        jPanel9 = new JPanel();
        jPanel5 = new JPanel();
        rowTextField = new JTextField();
        rowAddButton = new JButton();
        rowDeleteButton = new JButton();
        rowUpButton = new JButton();
        rowDownButton = new JButton();
        jScrollPane2 = new JScrollPane();
        rowList = new JList<>();
        jPanel10 = new JPanel();
        jLabel5 = new JLabel();
        jPanel11 = new JPanel();
        jPanel12 = new JPanel();
        jLabel6 = new JLabel();
        columnComboBox = new JComboBox<>();
        jPanel13 = new JPanel();
        columnStartLabel = new JLabel();
        columnStartTextField = new JTextField();
        columnEndLabel = new JLabel();
        columnEndTextField = new JTextField();
        jPanel14 = new JPanel();
        jPanel15 = new JPanel();
        columnTextField = new JTextField();
        columnAddButton = new JButton();
        columnDeleteButton = new JButton();
        columnUpButton = new JButton();
        columnDownButton = new JButton();
        jScrollPane3 = new JScrollPane();
        columnList = new JList<>();
        jPanel3 = new JPanel();
        renameCheckBox = new JCheckBox();
        tableNameLabel = new JLabel();
        tableNameTextField = new JTextField();
        jPanel4 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        //======== this ========
        setTitle("Table Selection Dialog");
        // Closing the window only hides it, through closeDialog, the same as Cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        //======== jScrollPane1 ========
        {
            jScrollPane1.setPreferredSize(new Dimension(453, 250));

            //---- jTable1 ----
            jTable1.setModel(new DefaultTableModel(
                new Object[][] {
                },
                new String[] {
                }
            ));
            // The preview starts with an empty model until updateTable replaces it. Auto-resize is
            // off, so a wide selection scrolls sideways in jScrollPane1 instead of squeezing the
            // columns.
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jScrollPane1.setViewportView(jTable1);
        }
        getContentPane().add(jScrollPane1, BorderLayout.NORTH);

        //======== jPanel1 ========
        {
            jPanel1.setLayout(new BorderLayout());

            jPanel1.setBorder(new EtchedBorder());
            jPanel1.setPreferredSize(new Dimension(678, 300));

            //======== jPanel2 ========
            {
                jPanel2.setLayout(new BorderLayout());

                jPanel2.setBorder(new EtchedBorder());

                //---- jLabel1 ----
                jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
                jLabel1.setText("Row Selection");
                jPanel2.add(jLabel1, BorderLayout.NORTH);

                //======== jPanel6 ========
                {
                    jPanel6.setLayout(new BorderLayout());

                    //======== jPanel7 ========
                    {
                        //---- jLabel2 ----
                        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
                        jLabel2.setText("Select");
                        jPanel7.add(jLabel2);

                        //---- rowComboBox ----
                        rowComboBox.setModel(new DefaultComboBoxModel<>(new String[]{
                            "All",
                            "Input",
                            "Range"
                        }));
                        rowComboBox.setPreferredSize(new Dimension(120, 27));
                        // Item events reach the handler on both deselection and selection. The
                        // handler ignores which kind it got, and doing the same work twice leaves
                        // the same state.
                        rowComboBox.addItemListener(new ItemListener() {
                            @Override
                            public void itemStateChanged(ItemEvent evt) {
                                rowComboBoxItemStateChanged(evt);
                            }
                        });
                        jPanel7.add(rowComboBox);
                    }
                    jPanel6.add(jPanel7, BorderLayout.NORTH);

                    //======== jPanel8 ========
                    {
                        jPanel8.setBorder(new EtchedBorder());

                        //---- rowStartLabel ----
                        rowStartLabel.setHorizontalAlignment(SwingConstants.CENTER);
                        rowStartLabel.setText("Start");
                        rowStartLabel.setPreferredSize(new Dimension(40, 18));
                        jPanel8.add(rowStartLabel);

                        //---- rowStartTextField ----
                        rowStartTextField.setPreferredSize(new Dimension(80, 22));
                        // Start and end are checked when focus leaves the field rather than on
                        // each keystroke, so a half-typed number is not rejected.
                        rowStartTextField.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusLost(FocusEvent evt) {
                                rowStartTextFieldFocusLost(evt);
                            }
                        });
                        jPanel8.add(rowStartTextField);

                        //---- rowEndLabel ----
                        rowEndLabel.setHorizontalAlignment(SwingConstants.CENTER);
                        rowEndLabel.setText("End");
                        rowEndLabel.setPreferredSize(new Dimension(40, 18));
                        jPanel8.add(rowEndLabel);

                        //---- rowEndTextField ----
                        rowEndTextField.setPreferredSize(new Dimension(80, 22));
                        rowEndTextField.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusLost(FocusEvent evt) {
                                rowEndTextFieldFocusLost(evt);
                            }
                        });
                        jPanel8.add(rowEndTextField);
                    }
                    // The start and end fields sit under the list and are used only in Range mode.
                    jPanel6.add(jPanel8, BorderLayout.SOUTH);

                    //======== jPanel9 ========
                    {
                        jPanel9.setLayout(new BorderLayout());

                        jPanel9.setBorder(new EtchedBorder());

                        //======== jPanel5 ========
                        {
                            // Five rows, one per control: the index field, Add, Delete, up and
                            // down.
                            jPanel5.setLayout(new GridLayout(5, 1));

                            //---- rowTextField ----
                            rowTextField.setPreferredSize(new Dimension(60, 22));
                            jPanel5.add(rowTextField);

                            //---- rowAddButton ----
                            rowAddButton.setText("Add");
                            rowAddButton.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    rowAddButtonActionPerformed(evt);
                                }
                            });
                            jPanel5.add(rowAddButton);

                            //---- rowDeleteButton ----
                            rowDeleteButton.setText("Delete");
                            rowDeleteButton.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    rowDeleteButtonActionPerformed(evt);
                                }
                            });
                            jPanel5.add(rowDeleteButton);

                            //---- rowUpButton ----
                            rowUpButton.setText("^");
                            rowUpButton.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    rowUpButtonActionPerformed(evt);
                                }
                            });
                            jPanel5.add(rowUpButton);

                            //---- rowDownButton ----
                            rowDownButton.setText("v");
                            rowDownButton.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    rowDownButtonActionPerformed(evt);
                                }
                            });
                            jPanel5.add(rowDownButton);
                        }
                        jPanel9.add(jPanel5, BorderLayout.EAST);

                        //======== jScrollPane2 ========
                        {
                            jScrollPane2.setViewportView(rowList);
                        }
                        jPanel9.add(jScrollPane2, BorderLayout.CENTER);
                    }
                    jPanel6.add(jPanel9, BorderLayout.CENTER);
                }
                jPanel2.add(jPanel6, BorderLayout.CENTER);
            }
            jPanel1.add(jPanel2, BorderLayout.WEST);

            //======== jPanel10 ========
            {
                jPanel10.setLayout(new BorderLayout());

                jPanel10.setBorder(new EtchedBorder());

                //---- jLabel5 ----
                jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
                jLabel5.setText("Column Selection");
                jPanel10.add(jLabel5, BorderLayout.NORTH);

                //======== jPanel11 ========
                {
                    jPanel11.setLayout(new BorderLayout());

                    //======== jPanel12 ========
                    {
                        //---- jLabel6 ----
                        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
                        jLabel6.setText("Select");
                        jPanel12.add(jLabel6);

                        //---- columnComboBox ----
                        columnComboBox.setModel(new DefaultComboBoxModel<>(new String[]{
                            "All",
                            "Input",
                            "Range"
                        }));
                        columnComboBox.setPreferredSize(new Dimension(120, 27));
                        // The handler compares the selected label with the strings All and Input,
                        // as updateTable does, so these labels and those comparisons must stay
                        // identical.
                        columnComboBox.addItemListener(new ItemListener() {
                            @Override
                            public void itemStateChanged(ItemEvent evt) {
                                columnComboBoxItemStateChanged(evt);
                            }
                        });
                        jPanel12.add(columnComboBox);
                    }
                    jPanel11.add(jPanel12, BorderLayout.NORTH);

                    //======== jPanel13 ========
                    {
                        jPanel13.setBorder(new EtchedBorder());

                        //---- columnStartLabel ----
                        columnStartLabel.setHorizontalAlignment(SwingConstants.CENTER);
                        columnStartLabel.setText("Start");
                        columnStartLabel.setPreferredSize(new Dimension(40, 18));
                        jPanel13.add(columnStartLabel);

                        //---- columnStartTextField ----
                        columnStartTextField.setPreferredSize(new Dimension(80, 22));
                        columnStartTextField.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusLost(FocusEvent evt) {
                                columnStartTextFieldFocusLost(evt);
                            }
                        });
                        jPanel13.add(columnStartTextField);

                        //---- columnEndLabel ----
                        columnEndLabel.setHorizontalAlignment(SwingConstants.CENTER);
                        columnEndLabel.setText("End");
                        columnEndLabel.setPreferredSize(new Dimension(40, 18));
                        jPanel13.add(columnEndLabel);

                        //---- columnEndTextField ----
                        columnEndTextField.setPreferredSize(new Dimension(80, 22));
                        columnEndTextField.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusLost(FocusEvent evt) {
                                columnEndTextFieldFocusLost(evt);
                            }
                        });
                        jPanel13.add(columnEndTextField);
                    }
                    jPanel11.add(jPanel13, BorderLayout.SOUTH);

                    //======== jPanel14 ========
                    {
                        jPanel14.setLayout(new BorderLayout());

                        jPanel14.setBorder(new EtchedBorder());

                        //======== jPanel15 ========
                        {
                            // This lays out the same as the row panel's five by one grid, because
                            // GridLayout ignores the column count when a row count is given.
                            jPanel15.setLayout(new GridLayout(5, 0));

                            //---- columnTextField ----
                            columnTextField.setPreferredSize(new Dimension(60, 22));
                            jPanel15.add(columnTextField);

                            //---- columnAddButton ----
                            columnAddButton.setText("Add");
                            columnAddButton.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    columnAddButtonActionPerformed(evt);
                                }
                            });
                            jPanel15.add(columnAddButton);

                            //---- columnDeleteButton ----
                            columnDeleteButton.setText("Delete");
                            columnDeleteButton.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    columnDeleteButtonActionPerformed(evt);
                                }
                            });
                            jPanel15.add(columnDeleteButton);

                            //---- columnUpButton ----
                            columnUpButton.setText("^");
                            columnUpButton.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    columnUpButtonActionPerformed(evt);
                                }
                            });
                            jPanel15.add(columnUpButton);

                            //---- columnDownButton ----
                            columnDownButton.setText("v");
                            columnDownButton.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent evt) {
                                    columnDownButtonActionPerformed(evt);
                                }
                            });
                            jPanel15.add(columnDownButton);
                        }
                        jPanel14.add(jPanel15, BorderLayout.EAST);

                        //======== jScrollPane3 ========
                        {
                            jScrollPane3.setViewportView(columnList);
                        }
                        jPanel14.add(jScrollPane3, BorderLayout.CENTER);
                    }
                    jPanel11.add(jPanel14, BorderLayout.CENTER);
                }
                jPanel10.add(jPanel11, BorderLayout.CENTER);
            }
            jPanel1.add(jPanel10, BorderLayout.EAST);

            //======== jPanel3 ========
            {

                //---- renameCheckBox ----
                renameCheckBox.setText("Select result as a new table");
                renameCheckBox.setPreferredSize(new Dimension(250, 26));
                // Ticking or unticking switches the name field on or off through
                // renameCheckBoxActionPerformed.
                renameCheckBox.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        renameCheckBoxActionPerformed(evt);
                    }
                });
                jPanel3.add(renameCheckBox);

                //---- tableNameLabel ----
                tableNameLabel.setText("Table Name");
                jPanel3.add(tableNameLabel);

                //---- tableNameTextField ----
                tableNameTextField.setPreferredSize(new Dimension(120, 22));
                // The name is checked both when Enter is pressed and when the field loses focus.
                tableNameTextField.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        tableNameTextFieldActionPerformed(evt);
                    }
                });
                tableNameTextField.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent evt) {
                        tableNameTextFieldFocusLost(evt);
                    }
                });
                jPanel3.add(tableNameTextField);
            }
            jPanel1.add(jPanel3, BorderLayout.SOUTH);
        }
        getContentPane().add(jPanel1, BorderLayout.CENTER);

        //======== jPanel4 ========
        {

            //---- okButton ----
            okButton.setText("Ok");
            okButton.setPreferredSize(new Dimension(73, 28));
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    okButtonActionPerformed(evt);
                }
            });
            jPanel4.add(okButton);

            //---- cancelButton ----
            cancelButton.setText("Cancel");
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    cancelButtonActionPerformed(evt);
                }
            });
            jPanel4.add(cancelButton);
        }
        getContentPane().add(jPanel4, BorderLayout.SOUTH);

        // pack lays out the children first. The fixed size set right after overrides the packed
        // size, and the location centers that 700 by 600 window.
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(new Dimension(700, 600));
        setLocation((screenSize.width-700)/2, (screenSize.height-600)/2);
    }//GEN-END:initComponents

    /**
     * On Enter, empty text is reset to the source name plus _rename, and a name for which
     * getTableUI returns a table is reset to the source name plus _new. For a source named sales,
     * typing sales while sales is open gives sales_new.
     */
    private void tableNameTextFieldActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tableNameTextFieldActionPerformed
        if(getNewName().equals("")){
            JOptionPane.showMessageDialog(this,"Enter table name,please.");
            tableNameTextField.setText(table.getName()+"_rename");
        }
        else if(tablesystemui.getTableUI(getNewName())!=null){
            JOptionPane.showMessageDialog(this,"Table "+getNewName()+" exits!");
            tableNameTextField.setText(table.getName()+"_new");
        }
    }//GEN-LAST:event_tableNameTextFieldActionPerformed

    /**
     * Returns the live model, so the caller sees the Integer indices in the exact order the user
     * arranged them. The model is emptied by display and by the All and Range modes, so it holds
     * items only in Input mode.
     */
    public ListModel getRowListModel(){
        return rowListModel;
    }

    
    public ListModel getColumnListModel(){
         return columnListModel;
     }
    
    /**
     * Parses the field on each call. Integer.parseInt throws NumberFormatException on empty or
     * non-numeric text, and all four range fields are empty outside Range mode, so call these
     * range getters only when the mode is Range.
     */
    public int getRowStart(){
        return Integer.parseInt(rowStartTextField.getText());
    }
    
    public int getRowEnd(){
        return Integer.parseInt(rowEndTextField.getText());
    }
    
    /**
     * Same contract as the row getters, for the column fields.
     */
    public int getColumnStart(){
        return Integer.parseInt(columnStartTextField.getText());
    }
    
    public int getColumnEnd(){
        return Integer.parseInt(columnEndTextField.getText());
    }

    /**
     * The text is empty while renaming is off, because display and unticking the box both clear
     * it.
     */
    public String getNewName(){
        return tableNameTextField.getText();
    }
    /**
     * Runs the same check as pressing Enter, but here it fires when focus moves away, for example
     * to the Ok button.
     */
    private void tableNameTextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_tableNameTextFieldFocusLost
          // The name is checked only while renaming is on.
          if(!renameResult()) return;
          if(getNewName().equals("")){
            JOptionPane.showMessageDialog(this,"Enter table name,please.");
            tableNameTextField.setText(table.getName()+"_rename");
        }
        else if(tablesystemui.getTableUI(getNewName())!=null){
            JOptionPane.showMessageDialog(this,"Table "+getNewName()+" exits!");
            tableNameTextField.setText(table.getName()+"_new");
        }
    }//GEN-LAST:event_tableNameTextFieldFocusLost

    /**
     * True while the box is ticked. The focus-lost name check and the state of the name controls
     * follow it.
     */
    public boolean renameResult(){
        return renameCheckBox.isSelected();
    }
    /**
     * Ticking fills in a default of the source name plus _rename, so a table named sales proposes
     * sales_rename. Unticking clears the text and locks the field again.
     */
    private void renameCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_renameCheckBoxActionPerformed
       if(renameResult()){
           tableNameLabel.setEnabled(true);
           // The field is made non-editable rather than disabled, so it can still take focus; that
           // is why the focus-lost check tests renameResult first.
           tableNameTextField.setEditable(true);
          tableNameTextField.setText(table.getName()+"_rename");
       }
       else {
           tableNameLabel.setEnabled(false);
           tableNameTextField.setEditable(false);
           tableNameTextField.setText("");
       }
    }//GEN-LAST:event_renameCheckBoxActionPerformed

    /**
     * Moves every selected column index one place down as a block and keeps the selection on the
     * moved items. getSelectedIndices returns positions in ascending order, so testing the last
     * one stops the move once the block touches the end.
     */
    private void columnDownButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_columnDownButtonActionPerformed
        int[] o = columnList.getSelectedIndices();
        if(o.length>0&&o[o.length-1]<columnListModel.getSize()-1){
            // Working from the bottom keeps each swap from touching a slot not yet moved. With
            // [0,1,2,3] and positions 1 and 2 selected, position 2 swaps with 3 to give [0,1,3,2].
            // Position 1 then swaps with 2 to give [0,3,1,2], and the selection becomes 2 and 3.
            // Working top down would instead carry the first item past the second.
            for(int i=o.length-1;i>=0;i--){
                Object item = columnListModel.getElementAt(o[i]);
                // set returns the element it replaced, so this line and the next swap the pair
                // without a spare variable.
                item = columnListModel.set(o[i]+1,item);
                columnListModel.setElementAt(item,o[i]);
                o[i]++;
            }
            // Selecting the shifted positions again lets repeated clicks keep moving the same
            // block.
            columnList.setSelectedIndices(o);
            updateTable();
        }
    }//GEN-LAST:event_columnDownButtonActionPerformed

    
    /**
     * Same block move as for columns, applied to the row list.
     */
    private void rowDownButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rowDownButtonActionPerformed
        int[] o = rowList.getSelectedIndices();
        if(o.length>0&&o[o.length-1]<rowListModel.getSize()-1){
            for(int i=o.length-1;i>=0;i--){
                Object item = rowListModel.getElementAt(o[i]);
                item = rowListModel.set(o[i]+1,item);
                rowListModel.setElementAt(item,o[i]);
                o[i]++;
            }
            rowList.setSelectedIndices(o);
            updateTable();
        }
    }//GEN-LAST:event_rowDownButtonActionPerformed

    /**
     * Mirror of the down move. The guard stops when the first selected item is already at the top,
     * and the loop runs top down, so each item moves into the slot its upper neighbour has just
     * left. With [0,1,2,3] and positions 1 and 2 selected, the list becomes [1,2,0,3] and the
     * selection becomes 0 and 1.
     */
    private void columnUpButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_columnUpButtonActionPerformed
       int[] o = columnList.getSelectedIndices();
        if(o.length>0&&o[0]>0){
            for(int i=0;i<o.length;i++){
                Object item = columnListModel.getElementAt(o[i]);
                item = columnListModel.set(o[i]-1,item);
                columnListModel.setElementAt(item,o[i]);
                o[i]--;
            }
            columnList.setSelectedIndices(o);
            updateTable();
        }
    }//GEN-LAST:event_columnUpButtonActionPerformed

    /**
     * Same upward block move as for columns, applied to the row list.
     */
    private void rowUpButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rowUpButtonActionPerformed
        int[] o = rowList.getSelectedIndices();
        if(o.length>0&&o[0]>0){
            for(int i=0;i<o.length;i++){
                Object item = rowListModel.getElementAt(o[i]);
                item = rowListModel.set(o[i]-1,item);
                rowListModel.setElementAt(item,o[i]);
                o[i]--;
            }
            rowList.setSelectedIndices(o);
            updateTable();
        }
    }//GEN-LAST:event_rowUpButtonActionPerformed

    
    private void rowDeleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rowDeleteButtonActionPerformed
        int[] o = rowList.getSelectedIndices();
        // Removal is by position, from the bottom up, so that the selected copy of an index that
        // was added more than once is the one removed.
        for(int i=o.length-1;i>=0;i--){
            // Going from the highest position down also keeps the lower positions in o pointing at
            // the same items, since each remove shifts only what lies after it.
            rowListModel.remove(o[i]);
        }
        // The preview is rebuilt even when nothing was selected and the list is unchanged.
        updateTable();
    }//GEN-LAST:event_rowDeleteButtonActionPerformed

    private void columnDeleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_columnDeleteButtonActionPerformed
       int[] o = columnList.getSelectedIndices();
       // As with rows, the selected positions are removed from the bottom up.
       for(int i=o.length-1;i>=0;i--){
           columnListModel.remove(o[i]);
       }
       updateTable();
    }//GEN-LAST:event_columnDeleteButtonActionPerformed

    /**
     * Hides without calling back, so nothing is applied; the controls keep their state until the
     * next display resets them.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * The callback runs after hiding, with every control still as the user left it. The owner can
     * therefore read the modes, list models, range values and name.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        setVisible(false);
       tablesystemui.tableSelectionDialogActionPerformed();
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Runs on every selection change, including the setSelectedIndices calls in the move handlers.
     * It enables the row move and delete buttons only while at least one index is selected.
     */
    private void rowListSelectionChanged(ListSelectionEvent e){
        if(((JList)e.getSource()).getSelectedIndices().length>0){
            rowUpButton.setEnabled(true);
            rowDownButton.setEnabled(true);
            rowDeleteButton.setEnabled(true);
        }
        else{
            rowUpButton.setEnabled(false);
            rowDownButton.setEnabled(false);
            rowDeleteButton.setEnabled(false);
        }
    }

    
    /**
     * Column twin of the row selection handler.
     */
    private void columnListSelectionChanged(ListSelectionEvent e){
          if(((JList)e.getSource()).getSelectedIndices().length>0){
            columnUpButton.setEnabled(true);
            columnDownButton.setEnabled(true);
            columnDeleteButton.setEnabled(true);
        }
        else{
            columnUpButton.setEnabled(false);
            columnDownButton.setEnabled(false);
            columnDeleteButton.setEnabled(false);
        }

    }
    /**
     * Appends the typed number to the end of the column list. Duplicates and indices out of order
     * are kept as typed, and the field keeps its text, so the same index can be added again.
     */
    private void columnAddButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_columnAddButtonActionPerformed
        if(!columnTextField.getText().equals("")){
            columnListModel.addElement(new Integer(columnTextField.getText()));
            updateTable();
        }
    }//GEN-LAST:event_columnAddButtonActionPerformed

    /**
     * Row twin of the column Add handler: it appends the typed index and refreshes the preview.
     */
    private void rowAddButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rowAddButtonActionPerformed
         if(!rowTextField.getText().equals("")){
            rowListModel.addElement(new Integer(rowTextField.getText()));
            updateTable();
        }
    }//GEN-LAST:event_rowAddButtonActionPerformed

    private void rowEndTextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_rowEndTextFieldFocusLost
       // An empty field is left alone and the preview is not refreshed. A value that does not
       // parse is replaced by the last row index, so updateTable, which parses this field in
       // Range mode, gets a number.
       if(!rowEndTextField.getText().equals("")){
           try{
               Integer.parseInt(rowEndTextField.getText());
           }
           catch(Exception e){
               JOptionPane.showMessageDialog(this,"Numeric only");
               rowEndTextField.setText(Integer.toString(table.getRowCount()-1));
           }
           updateTable();
       }
    }//GEN-LAST:event_rowEndTextFieldFocusLost

    private void columnEndTextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_columnEndTextFieldFocusLost
        // A value that does not parse becomes the last column index, which gives updateTable a
        // number to parse. An empty field skips the refresh.
        if(!columnEndTextField.getText().equals("")){
           try{
               Integer.parseInt(columnEndTextField.getText());
           }
           catch(Exception e){
               JOptionPane.showMessageDialog(this,"Numeric only");
               columnEndTextField.setText(Integer.toString(table.getColumnCount()-1));
           }
           updateTable();
       }
    }//GEN-LAST:event_columnEndTextFieldFocusLost

    /**
     * A value that does not parse becomes 0, the first column. An empty field leaves the preview
     * as it is.
     */
    private void columnStartTextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_columnStartTextFieldFocusLost
      if(!columnStartTextField.getText().equals("")){
           try{
               Integer.parseInt(columnStartTextField.getText());
           }
           catch(Exception e){
               JOptionPane.showMessageDialog(this,"Numeric only");
               columnStartTextField.setText("0");
           }
           updateTable();
       }
    }//GEN-LAST:event_columnStartTextFieldFocusLost

    /**
     * A value that does not parse becomes 0, the first row. As with the other range fields, an
     * empty field skips the refresh.
     */
    private void rowStartTextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_rowStartTextFieldFocusLost
         if(!rowStartTextField.getText().equals("")){
           try{
               Integer.parseInt(rowStartTextField.getText());
           }
           catch(Exception e){
               JOptionPane.showMessageDialog(this,"Numeric only");
               rowStartTextField.setText("0");
           }
           updateTable();
       }
    }//GEN-LAST:event_rowStartTextFieldFocusLost

    /**
     * Returns one of the three combo labels, All, Input or Range, which updateTable and the combo
     * handlers compare as exact strings.
     */
    public String getColumnSelectionType(){
        return (String)columnComboBox.getSelectedItem();
    }

    public String getRowSelectionType(){
         return (String)rowComboBox.getSelectedItem();
     }

    /**
     * Toggles only the start and end widgets. The text they hold is set separately by the combo
     * handlers and by display.
     */
    private void setColumnRangeComponentEnabled(boolean b){
        columnStartLabel.setEnabled(b);
        columnEndLabel.setEnabled(b);
       
        columnEndTextField.setEnabled(b);
        
        columnStartTextField.setEnabled(b);
    }

     private void setRowRangeComponentEnabled(boolean b){
        rowStartLabel.setEnabled(b);
        rowEndLabel.setEnabled(b);
        
        rowEndTextField.setEnabled(b);
        
        rowStartTextField.setEnabled(b);
    }

      /**
       * Turning input on also enables the up, down and delete buttons. The combo handler turns
       * those three off again straight away, until a list selection exists.
       */
      private void setColumnInputComponentEnabled(boolean b){
        columnTextField.setEnabled(b);
        columnUpButton.setEnabled(b);
        columnList.setEnabled(b);
        columnDownButton.setEnabled(b);
        columnAddButton.setEnabled(b);
        columnDeleteButton.setEnabled(b);
    }
       private void setRowInputComponentEnabled(boolean b){
        rowTextField.setEnabled(b);
        rowUpButton.setEnabled(b);
        rowList.setEnabled(b);
        rowDownButton.setEnabled(b);
        rowAddButton.setEnabled(b);
        rowDeleteButton.setEnabled(b);
    }

    /**
     * Switches the column controls to the chosen mode and seeds them. All disables both groups and
     * empties the list and fields. Input fills the list with every column index in order, so a
     * three-column table gives 0, 1, 2. Range enters 0 and the last index, so five columns give 0
     * and 4. Each branch clears what the other modes use, which keeps the range fields empty
     * outside Range mode and the list empty outside Input mode.
     */
    private void columnComboBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_columnComboBoxItemStateChanged
        if(getColumnSelectionType().equals("All")){
            setColumnRangeComponentEnabled(false);
            setColumnInputComponentEnabled(false);
            columnListModel.removeAllElements();
            columnStartTextField.setText("");
            columnEndTextField.setText("");
        }
        else if(getColumnSelectionType().equals("Input")){
            setColumnRangeComponentEnabled(false);
            setColumnInputComponentEnabled(true);
            columnListModel.removeAllElements();
           
            columnStartTextField.setText("");
            columnEndTextField.setText("");
              
                // Reads the source table, so display must have set it before the mode can change
                // to Input or Range.
                int width = table.getColumnCount();
                for(int i=0;i<width;i++){
                    columnListModel.addElement(new Integer(i));
                }
                // No item is selected yet, so the move and delete buttons that
                // setColumnInputComponentEnabled(true) just enabled are disabled again.
                columnList.clearSelection();
                columnUpButton.setEnabled(false);
                columnDownButton.setEnabled(false);
                columnDeleteButton.setEnabled(false);
    }
       else{
            setColumnInputComponentEnabled(false);
            setColumnRangeComponentEnabled(true);
            columnListModel.removeAllElements();
                // The end field gets the last index, which is the column count minus one.
                int width = table.getColumnCount()-1;
                columnStartTextField.setText("0");
                columnEndTextField.setText(Integer.toString(width));
    }
}//GEN-LAST:event_columnComboBoxItemStateChanged

    /**
     * Row twin of the column mode handler. For a table of 4 rows, Input lists 0 to 3, and Range
     * fills in 0 and 3.
     */
    private void rowComboBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_rowComboBoxItemStateChanged
          if(getRowSelectionType().equals("All")){
            setRowRangeComponentEnabled(false);
            setRowInputComponentEnabled(false);
            rowListModel.removeAllElements();
            rowStartTextField.setText("");
            rowEndTextField.setText("");
        }
        else if(getRowSelectionType().equals("Input")){
            setRowRangeComponentEnabled(false);
            setRowInputComponentEnabled(true);
            rowStartTextField.setText("");
            rowEndTextField.setText("");
            rowListModel.removeAllElements();
 
                // Like the column branch, this reads the source table that display set.
                int height = table.getRowCount();
                for(int i=0;i<height;i++){
                    rowListModel.addElement(new Integer(i));
                }
                rowList.clearSelection();
                rowUpButton.setEnabled(false);
                rowDownButton.setEnabled(false);
                rowDeleteButton.setEnabled(false);
    }
       else{
            setRowInputComponentEnabled(false);
            setRowRangeComponentEnabled(true);
            rowListModel.removeAllElements();
            int height = table.getRowCount()-1;
            rowStartTextField.setText("0");
            rowEndTextField.setText(Integer.toString(height));
    }
    }//GEN-LAST:event_rowComboBoxItemStateChanged

    /**
     * Rebuilds the preview from scratch each time. It makes a new Table named tmp from the source
     * contents, picks a selection parameter for each axis from that axis's mode, applies select
     * with both, and makes the result the preview model. Because each call starts from the source
     * contents, the preview reflects only the current controls.
     */
    private void updateTable(){
        tmptable = new Table("tmp",table.getContents());
        String rowcond = getRowSelectionType();
        String columncond = getColumnSelectionType();
        SelectOperationParameter row;
        if(rowcond.equals("All"))
            row = new AllParameter();
        else if(rowcond.equals("Range")){
            // In Range mode both fields are parsed, so an empty or unparseable field here throws
            // NumberFormatException out to the caller.
            int start = Integer.parseInt(rowStartTextField.getText());
            int end = Integer.parseInt(rowEndTextField.getText());
            row = new RangeParameter(start,end);
        }
        else{//discrete
            // Input mode: the indices go in list order, so the order set with the up and down
            // buttons reaches DiscreteParameter. For a list of 2 then 0, the Vector holds 2 then
            // 0.
            Vector v = new Vector();
            ListModel m = rowList.getModel();
            for(int i=0;i<m.getSize();i++){
                // The list holds only Integers, added by the mode handler and the Add button, so
                // the cast holds.
                v.add((Integer)m.getElementAt(i));
            }
            row = new DiscreteParameter(v);
        }
        SelectOperationParameter column ;
        if(columncond.equals("All"))
            column = new AllParameter();
        else if(columncond.equals("Range")){
            int start = Integer.parseInt(columnStartTextField.getText());
            int end = Integer.parseInt(columnEndTextField.getText());
            column = new RangeParameter(start,end);
        }
        else{//discrete
            Vector v = new Vector();
            ListModel m = columnList.getModel();
            for(int i=0;i<m.getSize();i++){
                v.add((Integer)m.getElementAt(i));
            }
            column = new DiscreteParameter(v);
        }

        tmptable.select(row,column);
        // Setting the model replaces the preview's rows and columns with those of the selected
        // result.
        jTable1.setModel(tmptable);
    }
    /**
     * Loads a table and shows the dialog with every control reset. Both modes go to All, the lists
     * and fields are emptied, renaming is off with its field locked, and all range and input
     * controls are disabled. The preview first shows the whole table, and because the dialog is
     * modal the call blocks until Ok, Cancel or closing hides it.
     */
    public void display(Table t){
        // The table is set before the mode boxes change, since their handlers and updateTable read
        // it.
        table = t;
        // Moving a box back to index 0, All, fires its item handler, which empties that axis's
        // list and fields. The explicit resets below cover the case where the box was already on
        // All and no event fires.
        rowComboBox.setSelectedIndex(0);
        columnComboBox.setSelectedIndex(0);
        rowListModel.removeAllElements();
        columnListModel.removeAllElements();
        rowStartTextField.setText("");
        rowEndTextField.setText("");
        columnStartTextField.setText("");
        columnEndTextField.setText("");
        rowTextField.setText("");
        columnTextField.setText("");
        renameCheckBox.setSelected(false);
        tableNameLabel.setEnabled(false);
        tableNameTextField.setEditable(false);
        setRowRangeComponentEnabled(false);
        setRowInputComponentEnabled(false);
        setColumnRangeComponentEnabled(false);
        setColumnInputComponentEnabled(false);
        // updateTable runs with both modes on All, so the whole table is shown.
        updateTable();
        setVisible(true);
    }
    /**
     * Hides rather than disposes, so the same dialog and its widgets stay ready for the next
     * display call.
     */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
    }//GEN-LAST:event_closeDialog

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane jScrollPane1;
    /**
     * Preview grid. updateTable gives it the selected temporary table as its model each time it
     * runs.
     */
    private JTable jTable1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel jLabel1;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JLabel jLabel2;
    /**
     * Row mode: All, Input or Range, read back through getRowSelectionType.
     */
    private JComboBox rowComboBox;
    private JPanel jPanel8;
    private JLabel rowStartLabel;
    private JTextField rowStartTextField;
    private JLabel rowEndLabel;
    private JTextField rowEndTextField;
    private JPanel jPanel9;
    private JPanel jPanel5;
    private JTextField rowTextField;
    private JButton rowAddButton;
    private JButton rowDeleteButton;
    private JButton rowUpButton;
    private JButton rowDownButton;
    private JScrollPane jScrollPane2;
    /**
     * Shows rowListModel, which the constructor assigns.
     */
    private JList rowList;
    private JPanel jPanel10;
    private JLabel jLabel5;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JLabel jLabel6;
    /**
     * Column mode: All, Input or Range, read back through getColumnSelectionType.
     */
    private JComboBox columnComboBox;
    private JPanel jPanel13;
    private JLabel columnStartLabel;
    private JTextField columnStartTextField;
    private JLabel columnEndLabel;
    private JTextField columnEndTextField;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JTextField columnTextField;
    private JButton columnAddButton;
    private JButton columnDeleteButton;
    private JButton columnUpButton;
    private JButton columnDownButton;
    private JScrollPane jScrollPane3;
    /**
     * Shows columnListModel, which the constructor assigns.
     */
    private JList columnList;
    private JPanel jPanel3;
    private JCheckBox renameCheckBox;
    private JLabel tableNameLabel;
    /**
     * Holds the new table name; it is editable only while renameCheckBox is ticked.
     */
    private JTextField tableNameTextField;
    private JPanel jPanel4;
    private JButton okButton;
    private JButton cancelButton;
    // End of variables declaration//GEN-END:variables

}
