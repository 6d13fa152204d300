/*
 * A modal dialog collects a parameter's name, a constant flag of "no" or "yes", and a value, then
 * hands off to the owning SettingSystemUI. Pressing Ok calls addParameterDialogActionPerformed on
 * that owner while the fields still hold the input, so the three getters return what was typed
 * during that call. Only after it returns are the fields reset and the dialog hidden, the same
 * path Cancel takes. Closing the window only hides the dialog and keeps the typed text.
 */
package system.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.DefaultComboBoxModel;

public class AddParameterDialog extends javax.swing.JDialog 
{
	
	private SettingSystemUI settingsystemui;

	public AddParameterDialog(SettingSystemUI settingSystemUI) 
	{
		// The owner frame is null and the dialog is modal, so setVisible(true) blocks the caller
		// until the dialog is hidden again.
		super((Frame)null, true);
		this.settingsystemui = settingSystemUI;

        this.initComponents();

        // Centering must come after initComponents, because pack() there sets the size used here.
        // For example, a 1920-pixel-wide screen and a 300-pixel-wide dialog give x = (1920-300)/2
        // = 810.
        Dimension scrd = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((scrd.width-this.getWidth())/2,(scrd.height-this.getHeight())/2);

	}

	private void initComponents() 
	{
		this.jPanel1 = new javax.swing.JPanel();
		this.jPanel3 = new javax.swing.JPanel();
		this.jLabel1 = new javax.swing.JLabel();
		this.nameTextField = new javax.swing.JTextField();
		this.jPanel4 = new javax.swing.JPanel();
		this.jLabel2 = new javax.swing.JLabel();
		this.constantComboBox = new javax.swing.JComboBox();
		this.jPanel5 = new javax.swing.JPanel();
		this.jLabel3 = new javax.swing.JLabel();
		this.valueTextField = new javax.swing.JTextField();
		this.jPanel2 = new javax.swing.JPanel();
		this.okButton = new javax.swing.JButton();
		this.cancelButton = new javax.swing.JButton();

		this.setTitle("Add Parameter Dialog");
		this.setModal(true);
		this.setResizable(false);
		this.addWindowListener(new java.awt.event.WindowAdapter() 
		{
			public void windowClosing(java.awt.event.WindowEvent evt) 
			{
				closeDialog(evt);
			}
		});

		// Three rows with zero columns lets the grid size its columns itself, so each of the three
		// label-and-field panels gets one row.
		this.jPanel1.setLayout(new java.awt.GridLayout(3, 0));

		this.jLabel1.setText("Name");
		this.jLabel1.setPreferredSize(new java.awt.Dimension(80, 18));
		this.jPanel3.add(this.jLabel1);

		this.nameTextField.setPreferredSize(new java.awt.Dimension(100, 22));
		this.jPanel3.add(this.nameTextField);

		this.jPanel1.add(this.jPanel3);

		this.jLabel2.setText("Constant?");
		this.jLabel2.setPreferredSize(new java.awt.Dimension(80, 18));
		this.jPanel4.add(this.jLabel2);

		// Index 0 is "no", the default that the reset in cancelButtonActionPerformed restores.
		this.constantComboBox.setModel(new DefaultComboBoxModel(new String[] {"no", "yes"}));
		this.constantComboBox.setPreferredSize(new java.awt.Dimension(100, 27));
		this.jPanel4.add(this.constantComboBox);

		this.jPanel1.add(this.jPanel4);

		this.jLabel3.setText("Value");
		this.jLabel3.setToolTipText("null");
		this.jLabel3.setPreferredSize(new java.awt.Dimension(80, 18));
		this.jPanel5.add(this.jLabel3);

		this.valueTextField.setPreferredSize(new java.awt.Dimension(100, 22));
		this.jPanel5.add(this.valueTextField);

		this.jPanel1.add(this.jPanel5);

		this.getContentPane().add(this.jPanel1, BorderLayout.CENTER);

		this.okButton.setText("Ok");
		this.okButton.setPreferredSize(new java.awt.Dimension(73, 28));
		this.okButton.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				okButtonActionPerformed(evt);
			}
		});
		this.jPanel2.add(this.okButton);

		this.cancelButton.setText("Cancel");
		this.cancelButton.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				cancelButtonActionPerformed(evt);
			}
		});

		this.jPanel2.add(this.cancelButton);

		this.getContentPane().add(this.jPanel2, BorderLayout.SOUTH);

		this.pack();
	}

	/**
	 * Clears all three inputs before hiding, so the next time the dialog is shown it starts empty.
	 */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) 
	{
		this.constantComboBox.setSelectedIndex(0);
		this.valueTextField.setText("");
		this.nameTextField.setText("");
		this.setVisible(false);
	}

	public String getNameTextField()
	{
		return this.nameTextField.getText();
	}

	/**
	 * Returns the raw text, which may be empty because no check is made.
	 */
	public String getValueTaxtField()
	{
		return this.valueTextField.getText();
	}

	public String getConstantComboBox()
	{
		// The model holds only the two strings, so the selected item is "no" or "yes".
		return (String) this.constantComboBox.getSelectedItem();
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) 
	{
		this.settingsystemui.addParameterDialogActionPerformed();
		// The reset must follow the owner callback; running it first would leave the getters
		// returning empty input.
		this.cancelButtonActionPerformed(evt);
	}

	private void closeDialog(java.awt.event.WindowEvent evt) 
	{
		// Unlike Cancel, this does not clear the fields, so the typed text remains when the dialog
		// is shown again.
		this.setVisible(false);
	}


	 private javax.swing.JButton cancelButton;
	 private javax.swing.JComboBox constantComboBox;
	 private javax.swing.JLabel jLabel1;
	 private javax.swing.JLabel jLabel2;
	 private javax.swing.JLabel jLabel3;
	 private javax.swing.JPanel jPanel1;
	 private javax.swing.JPanel jPanel2;
	 private javax.swing.JPanel jPanel3;
	 private javax.swing.JPanel jPanel4;
	 private javax.swing.JPanel jPanel5;
	 private javax.swing.JButton okButton;
	 private javax.swing.JTextField nameTextField;
	 private javax.swing.JTextField valueTextField;
}
