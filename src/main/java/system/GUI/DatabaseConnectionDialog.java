/*
 * Collects a connection name, a JDBC driver class name and a database URL in a modal dialog that
 * opens pre-filled with defaults and centred on the screen. Ok rejects any of the three left
 * empty, and otherwise hides the dialog and calls back into SettingSystemUI. The owner reads the
 * entries through the three getters. The dialog is only ever hidden, never disposed, so one
 * instance and its typed text carry over from one showing to the next. Cancel and the window close
 * box hide it without notifying the owner.
 */
package system.GUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DatabaseConnectionDialog extends JDialog {
    
    private JLabel jLabel4;
    private JPanel jPanel4;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JTextField databaseURLTextField;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JButton okButton;
    private JButton cancelButton;
    private JTextField driverTextField;
    private JPanel jPanel1;
    private JPanel jPanel6;
    private JTextField nameTextField;
    
    /**
     * The owner that is notified after a successful Ok, so it can read the entered values back
     * through the getters.
     */
    private SettingSystemUI settingsystemui;
    
    public DatabaseConnectionDialog(SettingSystemUI settingSystemUI) {
        // A null owner frame with modal set to true means setVisible(true) blocks the caller and
        // other windows until the dialog is hidden again.
        super((Frame)null, true);
        settingsystemui = settingSystemUI; 
        // Must come before the setText calls, because the text fields are only created inside
        // initComponents.
        initComponents();
        nameTextField.setText("Basketball");
        driverTextField.setText("org.postgresql.Driver");
        databaseURLTextField.setText("jdbc:postgresql://203.0.113.10/basketball");
        
        // getWidth and getHeight already hold real values here because initComponents ends with
        // pack(). For example, a 1920x1080 screen and a 400x150 dialog put the top-left corner at
        // (760, 465).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width-getWidth())/2,(screenSize.height-getHeight())/2);
    }
    
    private void initComponents() {
        jPanel5 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        nameTextField = new JTextField();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        databaseURLTextField = new JTextField();
        jPanel4 = new JPanel();
        jLabel4 = new JLabel();
        driverTextField = new JTextField();
        jPanel6 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        
        setTitle("Database Connection Dialog");
        setModal(true);
        setResizable(false);
        // Closing the window only hides it, the same as Cancel, so the owner is not called back.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        // Three rows and one column: each row holds one label-and-field panel, in the order name,
        // URL, driver.
        jPanel5.setLayout(new GridLayout(3, 1));
        jPanel5.setPreferredSize(new Dimension(375, 100));
        
        jPanel1.setMinimumSize(new Dimension(52, 20));
        jPanel1.setPreferredSize(new Dimension(275, 20));
        jLabel1.setText("Connection Name");
        jPanel1.add(jLabel1);
        
        nameTextField.setPreferredSize(new Dimension(260, 22));
        jPanel1.add(nameTextField);
        
        jPanel5.add(jPanel1);
        
        jLabel3.setText("Database URL");
        jLabel3.setPreferredSize(new Dimension(100, 18));
        jPanel3.add(jLabel3);
        
        databaseURLTextField.setPreferredSize(new Dimension(260, 22));
        jPanel3.add(databaseURLTextField);
        
        jPanel5.add(jPanel3);
        
        jLabel4.setText("Driver Name");
        jLabel4.setPreferredSize(new Dimension(100, 18));
        jPanel4.add(jLabel4);
        
        driverTextField.setPreferredSize(new Dimension(260, 22));
        jPanel4.add(driverTextField);
        
        jPanel5.add(jPanel4);
        
        // The content pane of a JDialog uses BorderLayout, so the fields fill the centre and the
        // button row sits in the south.
        getContentPane().add(jPanel5, BorderLayout.CENTER);
        
        okButton.setText("Ok");
        okButton.setPreferredSize(new Dimension(73, 28));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        
        jPanel6.add(okButton);
        
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        
        jPanel6.add(cancelButton);
        
        getContentPane().add(jPanel6, BorderLayout.SOUTH);
        
        // Sizes the dialog to the preferred sizes set above, which the constructor then relies on
        // for centring.
        pack();
    }
    
    private void okButtonActionPerformed(ActionEvent evt) {
        // The fields are checked in the order name, driver, URL, and only the first empty one is
        // reported before returning with the dialog still open. Only the exact empty string is
        // rejected, so a field holding just spaces passes.
        if (getNameTextField().equals(""))
        {
            JOptionPane.showMessageDialog(null,"Input connection name, please","Alert",JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (getDriverTextField().equals(""))
        {
            JOptionPane.showMessageDialog(null,"Input driver, please","Alert",JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (getDatabaseURLTextField().equals(""))
        {
            JOptionPane.showMessageDialog(null,"Input url, please","Alert",JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Hiding does not clear the fields, so the getters still return the entered text while the
        // owner handles the callback.
        setVisible(false); 
        settingsystemui.DatabaseConnectionDialogActionPerformed();
    }
    
    private void cancelButtonActionPerformed(ActionEvent evt) {
        setVisible(false); 
    }
    
    private void closeDialog(WindowEvent evt) {       
        setVisible(false); 
    }

    /**
     * Reads the field's current text on each call, so no copy is kept at the time Ok is pressed.
     */
    public String getNameTextField() {
        return nameTextField.getText();
    }
    
    public String getDriverTextField() {
        return driverTextField.getText();
    }
    
    public String getDatabaseURLTextField() {
        return databaseURLTextField.getText();
    }
}
