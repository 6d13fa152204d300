/*
 * A modal dialog lets the user pick an expansion size for a table, horizontally or vertically, and
 * shows a live preview. display stores the table and direction, resets the slider to 1 and shows
 * the dialog, blocking until OK, Cancel or close. The slider has no fixed upper limit: its range
 * grows or shrinks by 10 as the value nears either end. Each move writes the value into sizeLabel
 * and rebuilds the preview from the source contents. On OK the dialog hides and then calls
 * TableSystemUI, which can read the chosen size and direction through getExpansionSize and
 * getAspect.
 */
package system.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import system.Model.Table;

/**
 * The table expansion dialog. Dialog in which to expand a table.
 */
public class TableExpansionDialog extends JDialog {
	private Table table;
    /**
     * The preview, rebuilt on each slider change from a new Table made from table's contents and
     * shown in jTable1.
     */
    private Table tmptable;
	private String aspect;
	private TableSystemUI tablesystemui;

	private JScrollPane jScrollPane1;
	private JLabel jLabel1;
	private JPanel jPanel3;
	private JLabel sizeLabel;
	private JPanel jPanel2;
	private JButton okButton;
	private JSlider sizeSlider;
	private JButton cancelButton;
	private JPanel jPanel1;
	private JTable jTable1;

	/**
	 * initComponents sets the size to 420x400 before getWidth and getHeight are read here, so the
	 * centring uses that size.
	 */
	public TableExpansionDialog(TableSystemUI tableSystemUI) {
		super((Frame) null,true);
        initComponents();
		tablesystemui = tableSystemUI;
	    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width-getWidth())/2,(screenSize.height-getHeight())/2);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		sizeLabel = new JLabel();
		sizeSlider = new JSlider();
		jPanel3 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();

		// ======== this ========
		setTitle("Table Expansion Dialog");
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog(e);
			}
		});

		// ======== jPanel2 ========
		{
			jPanel2.setLayout(new BorderLayout());
			jPanel2.setPreferredSize(new Dimension(408, 90));

			// ======== jPanel1 ========
			{
				jPanel1.setBorder(new EtchedBorder());
				jPanel1.setPreferredSize(new Dimension(408, 40));

				// ---- jLabel1 ----
				jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
				jLabel1.setText("Size");
				jPanel1.add(jLabel1);

				// ---- sizeLabel ----
				sizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
				sizeLabel.setPreferredSize(new Dimension(80, 18));
				jPanel1.add(sizeLabel);

				// ---- sizeSlider ----
				sizeSlider.setMajorTickSpacing(1);
				// The starting range is 1 to 10. sizeSliderStateChanged widens it as the user
				// drags toward the top.
				sizeSlider.setMaximum(10);
				sizeSlider.setMinimum(1);
				sizeSlider.setMinorTickSpacing(1);
				sizeSlider.setPaintTicks(true);
				sizeSlider.setValue(1);
				sizeSlider.setPreferredSize(new Dimension(280, 36));
				sizeSlider.addChangeListener(new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						sizeSliderStateChanged(e);
					}
				});
				jPanel1.add(sizeSlider);
			}
			jPanel2.add(jPanel1, BorderLayout.CENTER);

			// ======== jPanel3 ========
			{

				// ---- okButton ----
				okButton.setText("Ok");
				okButton.setPreferredSize(new Dimension(73, 28));
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						okButtonActionPerformed(e);
					}
				});
				jPanel3.add(okButton);

				// ---- cancelButton ----
				cancelButton.setText("Cancel");
				cancelButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						cancelButtonActionPerformed(e);
					}
				});
				jPanel3.add(cancelButton);
			}
			jPanel2.add(jPanel3, BorderLayout.SOUTH);
		}
		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		// ======== jScrollPane1 ========
		{

			// ---- jTable1 ----
			jTable1.setModel(new DefaultTableModel(
				new Object[][] {
				},
				new String[] {
				}
			));
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jScrollPane1.setViewportView(jTable1);
		}
		getContentPane().add(jScrollPane1, BorderLayout.CENTER);
		pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(new Dimension(420, 400));
		setLocation((screenSize.width - 420) / 2, (screenSize.height - 400) / 2);
	}

	private void cancelButtonActionPerformed(ActionEvent e) {
		setVisible(false);
        tmptable = null;
        table = null;
	}

	private void okButtonActionPerformed(ActionEvent e) {
		// The dialog is hidden before the callback runs. aspect and sizeLabel are still set when
		// TableSystemUI reads them, and only table and tmptable are cleared afterwards.
		setVisible(false);
		tablesystemui.tableExpansionDialogActionPerformed();
        tmptable = null;
        table = null;
	}

    // Expands a copy of the table and shows it as a preview.
    private void updateTable(){    
        // Every preview expands the source afresh by the label's value, not the previous preview,
        // so the slider value is always the total expansion.
        tmptable = new Table("tmp",table.getContents());
        try {
            // sizeLabel always holds a number written from the slider, and parse or expand
            // failures are only printed. On failure jTable1 shows the new table unexpanded.
            tmptable.expand(aspect,Integer.parseInt(sizeLabel.getText()));
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        jTable1.setModel(tmptable);
    }

	// Grows or shrinks the slider range by 10 as the value nears its ends.
	private void sizeSliderStateChanged(ChangeEvent e) {
		// For example, with a maximum of 10 a value of 8 reaches 0.8*10, so the maximum becomes 20
		// and the user can drag further.
		if (sizeSlider.getValue() >= 0.8*sizeSlider.getMaximum()){
			sizeSlider.setMaximum(sizeSlider.getMaximum()+10);
		}
		// The range never shrinks below 10. For example, with a maximum of 20 a value of 7 is
		// below 0.4*20 = 8, so the maximum drops back to 10.
		if (sizeSlider.getMaximum()>10&&sizeSlider.getValue() < 0.4*sizeSlider.getMaximum()){
			sizeSlider.setMaximum(sizeSlider.getMaximum()-10);
		}	

		sizeLabel.setText(Integer.toString(sizeSlider.getValue()));          
		updateTable();
	}

    private void closeDialog(WindowEvent e){
   		setVisible(false);
	}

	public String getAspect() {
		return aspect;
	}

	/**
	 * Returns the size as the label's text. It is always a number written from the slider,
	 * starting at "1".
	 */
	public String getExpansionSize() {
		return sizeLabel.getText();
	}

	/**
	 * Shows the dialog with a preview of the expanded table.
	 * @param tableToShow the table to expand
	 * @param aspectValue the direction of the expansion
	 */
    public void display(Table tableToShow,String aspectValue){
        // aspect and table are set before the slider is reset. setValue can fire stateChanged,
        // which calls updateTable and reads both fields.
        aspect = aspectValue;        
        table = tableToShow;
        sizeSlider.setMinimum(1);
        sizeSlider.setValue(1);
        // Both branches set the same label text and differ only in the title, which names the
        // direction and the table.
        if (aspect.equals(Table.HORIZONTAL)){
            sizeLabel.setText("1");  
            setTitle("Table Horizontal Expansion Dialog ["+table.getName()+"]");
        }
        else{
            sizeLabel.setText("1");
            setTitle("Table Vertical Expansion Dialog ["+table.getName()+"]");
        }
       
        updateTable();
        // The dialog is modal, so this returns only after OK, Cancel or close has hidden it.
        setVisible(true);
	}
}
