/*
 * Hosts an HTML editor under a toolbar and lets the user insert tables built from data in the
 * input or table systems. The constructor creates the reusable table-insert dialog, lays out the
 * editor and then registers the actions; the toolbar's InsertTable action opens that modal dialog.
 * On Ok, the dialog calls back into the outer panel, which fetches the chosen table through the
 * SystemUI controller, turns it into HTML and inserts it at the caret. A table insertion sets a
 * modified flag that callers test with isModified and reset with clearModified. getDocument parses
 * the editor's current text as XML and wraps it in a JDOM element.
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
import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import system.Model.Table;

/**
 * 格式化系統主視窗
 */
public class FormattingUI extends JPanel {
    
    /**
     * Created once in the constructor and then shown and hidden again and again, so its selections
     * persist between insertions.
     */
    private TableInsertDialog tableinsertdialog;
    /**
     * Supplies the controller that fetches table data and the UI objects whose table sets fill the
     * dialog's table list.
     */
    private SystemUI systemui;
    /**
     * Maps each action name to its Action. It is filled by createActionTable, and lookups for
     * unknown names return null.
     */
    private Hashtable actions;
    /**
     * In the code here, only a table insertion sets this flag; typing in the editor does not.
     */
    private boolean ismodified;  

    private JEditorPane jEditorPane1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    
    public FormattingUI(SystemUI systemUI) {
        systemui = systemUI;
        // Must run after systemui is assigned, because the dialog's setup calls
        // fromComboboxActionPerformed, which reads systemui to fill the table list.
        tableinsertdialog = new TableInsertDialog(this);
        tableinsertdialog.setVisible(false);
        initComponents();
        setName("Formatting");
        // Must follow initComponents, since it reads jEditorPane1's actions and adds a button to
        // jToolBar1.
        createActionTable();
    }
    
    private void createActionTable() {  
        actions = new Hashtable();
        Action[] actionsArray = jEditorPane1.getActions();
        // Only InsertTable is placed on the toolbar. The editor kit's own actions are merely
        // indexed by name, and one with the same name would replace this map entry but not the
        // toolbar button.
        actions.put("InsertTable",new InsertTableAction("InsertTable"));
        jToolBar1.add((Action)actions.get("InsertTable"));
        for(int i = 0; i < actionsArray.length; i++) {  
            Action action = actionsArray[i];  
            actions.put(action.getValue(Action.NAME), action);  
        }  
    } 
    
    private Action getActionByName(String name) {
        return(Action)(actions.get(name));
    }
    
    public JEditorPane getTextComponent() {
        return jEditorPane1;
    }    
    
    private void initComponents() {
        jToolBar1 = new JToolBar();
        jScrollPane1 = new JScrollPane();
        jEditorPane1 = new JEditorPane();

        setLayout(new BorderLayout());

        add(jToolBar1, BorderLayout.NORTH);

        // The text/html content type installs an HTMLEditorKit and an HTMLDocument, which
        // TableInsertDialogActionPerformed casts the kit and document to.
        jEditorPane1.setContentType("text/html");
        jScrollPane1.setViewportView(jEditorPane1);

        add(jScrollPane1, BorderLayout.CENTER);    
    }

    public boolean isModified() {
        return ismodified;
    }
    
    public void clearModified() {
        ismodified= false;
    }
    
    /**
     * Runs after Ok in the insert dialog. Each table row becomes one tr, and each cell becomes a
     * th. For example, a 2x3 table gives two tr elements with three th each. ref_table records
     * which table the markup came from.
     */
    private void TableInsertDialogActionPerformed() {
        ismodified = true;        
        HTMLEditorKit kit = (HTMLEditorKit) jEditorPane1.getEditorKit();  
        HTMLDocument doc = (HTMLDocument) jEditorPane1.getDocument();  
        
        // Holds one of the two combo items, "Table System" or "Input System".
        String from = tableinsertdialog.getFromSystem();
        String tablename = tableinsertdialog.getTableName();

        Table table;
        // Any value other than "Input System" reads from the table controller.
        if(from.equals("Input System"))
            table = systemui.getController().ic_GetTable(tablename);
        else
            table = systemui.getController().tc_GetTable(tablename);
        
        // For example, table "Scores" chosen from "Input System" opens with <table border="1"
        // ref_table = "Scores" ref_controller="input controller">.
        String text = "<table border=\"1\" ref_table = \""+tablename+"\" ref_controller=\""
            +(from.equals("Input System") ? "input controller" : "table controller")+"\">";
        // Rows form the outer loop and columns the inner one, matching getValueAt(row, column). A
        // table with no rows yields an empty table element, and a null cell prints as the text
        // "null" through string concatenation.
        for(int y = 0; y < table.getRowCount(); y++) {
            text += "<tr>";
            for(int x = 0; x < table.getColumnCount(); x++)
                text += "<th>"+table.getValueAt(y,x)+"</th>";
            text += "</tr>\n";
        }       
        
        text += "</table>";
        
        try {  
            // The markup goes in at the caret with pop and push depths of zero. Because the flag
            // was set first, it stays true even if the insertion fails and only a stack trace is
            // printed.
            kit.insertHTML(doc, jEditorPane1.getCaretPosition(), text, 0, 0, HTML.Tag.TABLE);  
        } catch(Exception e) {  
            e.printStackTrace(System.err);  
        } 
    }
    
    /**
     * Returns a formatting_system_operations element holding the parsed root. If the editor text
     * is not well-formed XML, the wrapper comes back with no children. getBytes uses the platform
     * default charset.
     */
    public Element getDocument() {
        String text = jEditorPane1.getText();  
        Element element = new Element("formatting_system_operations");

        try{
            // false makes the builder non-validating, so no DTD validation is done.
            SAXBuilder saxb = new SAXBuilder(false);  
            // external entities are not resolved while parsing the editor text
            saxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc;
            try {  
                doc = saxb.build(new ByteArrayInputStream(text.getBytes()));
                // detach is needed because a JDOM element can have only one parent, so the root
                // must leave its parsed Document before it is added to the wrapper.
                element.addContent(doc.getRootElement().detach());
            }         
            catch (JDOMException e)
            {              
                e.printStackTrace(System.err);
            }
        }
        catch (Exception e)
        {
            // The outer catch also covers failures from the setFeature calls.
            e.printStackTrace(System.err);
        }
        return element;        
    }
  
    // 增加表格面板
    public class InsertTableAction extends HTMLEditorKit.HTMLTextAction {  
        public InsertTableAction(String name) {  
            super(name);  
        }  
  
        public void actionPerformed(ActionEvent e) {  
            JEditorPane editor = getEditor(e);  
            if(editor != null) {  
                tableinsertdialog.setVisible(true);  
            }  
        }  
    }
    
    // 設定文字格式化工具面板
    public class TagAction extends StyledEditorKit.StyledTextAction {  
        private HTML.Tag tag;                   //標記
        private HTML.Attribute tagAttr;         //屬性
        private String tagName;                 //標記名稱
  
        public TagAction(HTML.Tag htmlTag, String name, 
                         HTML.Attribute attribute) {              
            super(name);  
            tag = htmlTag;  
            tagName = name;  
            tagAttr = attribute;  
        }  
  
        public void actionPerformed(ActionEvent e) {  
            JEditorPane editor = getEditor(e);  
            if(editor != null) {  
                // The prompt appears on every call, even when the tag will be removed, and a
                // cancelled prompt yields null as the value.
                String value = JOptionPane.showInputDialog(jEditorPane1,  
                        "Enter " + tagName + ":");  
                StyledEditorKit kit = getStyledEditorKit(editor);  
                MutableAttributeSet attr = kit.getInputAttributes();  
                boolean anchor = attr.isDefined(tag);  
  
                if(anchor) {  
                    attr.removeAttribute(tag);  
                } else {  
                    SimpleAttributeSet as = new SimpleAttributeSet();  
                    as.addAttribute(tagAttr, value);  
                    attr.addAttribute(tag, as);  
                }  
  
                // With replace set to false, the attributes are merged into the selected text
                // rather than replacing its existing ones.
                setCharacterAttributes(editor, attr, false);  
            }  
        }  
    }
    
    // 增加表格面板
    public class TableInsertDialog extends JDialog {
        private FormattingUI formattingui;
        
        private JComboBox tablecombobox;
        private JComboBox fromcombobox;
        private JLabel jLabel1;
        private JLabel jLabel3;
        private JLabel jLabel4;
        private JLabel jLabel2;
        private JPanel jPanel2;
        private JButton okbutton;
        private JButton cancelbutton;
        private JTextField heighttextfield;
        private JPanel jPanel1;
        private JTextField widthtextfield;
        
        public TableInsertDialog(FormattingUI formattingUI) {
            super((Frame)null, true);
            formattingui = formattingUI;
            initComponents();
        }

        private void initComponents() {
            jPanel2 = new JPanel();
            jLabel1 = new JLabel();
            jLabel4 = new JLabel();
            tablecombobox = new JComboBox();
            // "Table System" is listed first, so it is the initial selection that sets the first
            // table list.
            String[] o = {"Table System","Input System"};
            fromcombobox = new JComboBox(o);
            jLabel2 = new JLabel();
            widthtextfield = new JTextField();
            jLabel3 = new JLabel();
            heighttextfield = new JTextField();
            jPanel1 = new JPanel();
            okbutton = new JButton();
            cancelbutton = new JButton();

            setTitle("Table Insert Dialog");
            setModal(true);
            setResizable(false);
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    closeDialog(evt);
                }
            });

            // Four rows of label-and-control pairs: From, Select, Width and Height.
            jPanel2.setLayout(new GridLayout(4, 2));

            jPanel2.setPreferredSize(new Dimension(150, 81));
            jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
            jLabel1.setText("Select");
            jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
            jLabel4.setText("From");

            jPanel2.add(jLabel4);
            jPanel2.add(fromcombobox);
            jPanel2.add(jLabel1);
            fromcombobox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fromComboboxActionPerformed();
                }
            });  
            jPanel2.add(tablecombobox);

            jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
            jLabel2.setText("Width");
            jPanel2.add(jLabel2);
            jPanel2.add(widthtextfield);

            jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
            jLabel3.setText("Height");
            jPanel2.add(jLabel3);
            jPanel2.add(heighttextfield);
            getContentPane().add(jPanel2, BorderLayout.CENTER);
            
            okbutton.setText("   Ok   ");
            okbutton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    okbuttonActionPerformed(evt);
                }
            });
            jPanel1.add(okbutton);

            cancelbutton.setText("Cancel");
            cancelbutton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    cancelbuttonActionPerformed(evt);
                }
            });
            jPanel1.add(cancelbutton);
            // Fills the table list once for the initial "Table System" selection, before any user
            // change fires the listener.
            fromComboboxActionPerformed();
            getContentPane().add(jPanel1, BorderLayout.SOUTH);
            pack();
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // This fixed size overrides the one that pack computed. On a 1920x1080 screen the
            // location works out to (800, 465).
            setSize(new Dimension(320,180));
            setLocation((screenSize.width-320)/2,(screenSize.height-150)/2);            
        }
        
        public String getTableName() {
            // Callers must first make sure that something is selected, as okbuttonActionPerformed
            // does, or getSelectedItem returns null.
            return tablecombobox.getSelectedItem().toString();
        }
        
        public String getFromSystem() {
            return (String)fromcombobox.getSelectedItem();
        }
        
        /**
         * Swaps in the whole table-list model held by the chosen system's UI, reached through the
         * outer panel's systemui field.
         */
        private void fromComboboxActionPerformed() {
            if (((String)fromcombobox.getSelectedItem()).equals("Input System"))
                tablecombobox.setModel(systemui.getInputSystemUI().getTableUISet());
            else
                tablecombobox.setModel(systemui.getTableSystemUI().getTableUISet());
        }
        
        private void cancelbuttonActionPerformed(ActionEvent evt) {
            setVisible(false); 
        }
        
        private void okbuttonActionPerformed(ActionEvent evt) {
            // getSelectedIndex returns -1 when the list is empty or nothing is chosen. The dialog
            // is hidden before the callback, and its selections remain readable through
            // getFromSystem and getTableName.
            if (tablecombobox.getSelectedIndex()>=0) {
                setVisible(false);
                formattingui.TableInsertDialogActionPerformed();
                }
            else
                JOptionPane.showMessageDialog(this, "Select a Table,please");
        }
        
        private void closeDialog(WindowEvent evt) {       
            setVisible(false); 
        }
    }
}
