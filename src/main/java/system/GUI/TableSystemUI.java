/*
 * Builds the table-operations panel: a toolbar and edit-menu items that share one ActionMap, a
 * desktop pane holding one internal frame per table, and a side pane showing the command history.
 * An action either opens a reusable dialog or builds a command itself. The dialog paths end in a
 * ...DialogActionPerformed method that reads the dialog's fields and builds a command. Every
 * undoable command goes through executeAndAddCommand, which runs it, sets the modified flag and
 * pushes it onto the UndoManager. Frames are added and removed when the controller's table set
 * notifies this observer with a table name, and closing a frame is recorded as a delete. Dragging
 * a name from the input system's table list onto the desktop imports that table. A later change to
 * an imported source deletes every table and replays the whole command history.
 */
package system.GUI;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import org.jdom.Element;

import system.Controller.Controller;
import system.Model.AllParameter;
import system.Model.CloneCommand;
import system.Model.Command;
import system.Model.CommandHistory;
import system.Model.ContractionCommand;
import system.Model.ContractionWithTableHeightCommand;
import system.Model.ContractionWithTableWidthCommand;
import system.Model.DeleteCommand;
import system.Model.DiscreteParameter;
import system.Model.ExpandCommand;
import system.Model.FlipCommand;
import system.Model.ImportCommand;
import system.Model.MatchAsCommand;
import system.Model.MatchCommand;
import system.Model.MergeCommand;
import system.Model.MergeDownSideCommand;
import system.Model.MergeRightDownSideCommand;
import system.Model.MergeRightSideCommand;
import system.Model.RangeParameter;
import system.Model.ResizeCommand;
import system.Model.RotateCommand;
import system.Model.SelectAsCommand;
import system.Model.SelectCommand;
import system.Model.SelectOperationParameter;
import system.Model.SetColumnAnchorCommand;
import system.Model.Table;
import system.Model.TableCommand;
import system.Model.TableCommandFilter;
import system.Model.TransposeCommand;

/**
 * Panel that observes the controller's table set, listens to the working frame set's list events,
 * accepts drops on its desktop, listens to imported source tables and listens to each table
 * frame's close events.
 */
public class TableSystemUI extends JPanel 
				              implements Observer, ListDataListener, DropTargetListener,
				                         TableModelListener, InternalFrameListener
{
  /**
   * Source of the controller, the input system UI handed to the import dialog, and the input table
   * list that drag and drop checks.
   */
  private SystemUI systemui;		          //sistema principal

  /**
   * Holds one TableUI frame per table. getSelectedTableUI casts its selected frame to TableUI, so
   * every frame added here must be a TableUI.
   */
  private JDesktopPane tablesystemdesktoppane;    //janela do sistema de tabelas

  /**
   * Registers the desktop pane as a drop target, with this panel as its listener.
   */
  private DropTarget dt;

  /**
   * Open table frames. The operation history view, the command history and this panel all listen
   * to its list events.
   */
  private TableUISet _workingtableui;             //todas as tableuis em trabalho

  /**
   * Maps each action-name constant to one shared action instance. The toolbar, the edit menu and
   * the enabling code look actions up by key, so a key missing from initComponents would give null
   * there.
   */
  private ActionMap actionmap;

  private JToolBar tableuitableoperationtoolbar;

  private JScrollPane commanHistoryScrollPane;

  private JScrollPane activatedTableCommandHistoryScrollPane;


  /**
   * JTable view whose model is the command history itself.
   */
  private JTable commandHistoryTable;

  private JList activatedTableCommandHistoryList;

  /**
   * splitPane1 puts the history view on the left and the desktop on the right.
   */
  private JSplitPane splitPane1, splitPane2;


  /**
   * Dialogs are built once in initComponents and reused. The ...DialogActionPerformed methods read
   * whatever values each one currently holds.
   */
  private TableContractionDialog contractionDialog;  //tabela de dialogos

  private TableExpansionDialog expansionDialog;

  private TableMergenceDialog mergeDialog;
  
  private TableMatchDialog matchDialog;
  
  private TableSelectDialog newselectDialog;
  
  private TableImportDialog tableimportDialog;
  
  private SetColumnAnchorDialog setcolumnanchorDialog;

  private TableResizeDialog tableresizeDialog;

  /**
   * Record of executed commands, handed to every command constructor. Renaming edits its entries
   * through TableCommandFilter queries, and tableChanged replays its children.
   */
  private CommandHistory commandhistory;

  private TableOperationHistory tableOperationHistory;

  /**
   * Receives each command as an edit in executeAndAddCommand. The Undo and Redo actions drive it
   * and then refresh their own enabled state from it.
   */
  private UndoManager undomanager;

  /**
   * Edit-menu components in the same order as the toolbar, built once by initializeEditMenuItems.
   */
  private JComponent[] editMenuItems;

  /**
   * The right-click menu of each frame's table: direct selection of the highlighted cells.
   */
  private JPopupMenu directselectionmenu;

  /**
   * records whether a table based operation has affected the saved state.
   */
  private boolean ismodified;


    //  constants

  public static final String TABLESELECTIONACTION = "Select";
  
  /**
   * Defines the contraction along the horizontal dimention of a table.
   *
   */
  public static final String TABLEHORIZONTALCONTRACTIONACTION = "Horizontal Contract";
  
  /**
   * Defines the contraction along the vertical dimention of a table.
   *
   */
  public static final String TABLEVERTICALCONTRACTIONACTION = "Vertical Contract";
  
  /**
   * Defines the expansion along the horizontal dimention of a table
   *
   */
  public static final String TABLEHORIZONTALEXPANSIONACTION = 
                                   "Horizontal Expand";
  
  /**
   * Defines the expansion along the vertical dimention of a table.
   *
   */
  public static final String TABLEVERTICALEXPANSIONACTION =
                                   "Vertical Expand";
  
  /**
   * Defines the match along one dimention of a table.
   */
  public static final String TABLEONEDIMENTIONALMATCHACTION =
                                   "One Dimentional Match";
  
  /**
   * Defines the match along two dimentions of a table.
   */
  public static final String TABLETWODIMENTIONALMATCHACTION =
                                   "Two Dimentional Match";

  /**
   * defines the mergence of two tables.
   * (at any direction)
   *
   */
  public static final String TABLEMERGENCEACTION = "Merge";

  /**
   * defines the resize operation
   */
  public static final String TABLERESIZEACTION = "Resize";
  
  /**
   * defines the mergence of two tables at table's right side.
   */
  public static final String TABLEMERGENCEATRIGHTACTION = "Merge At Right Side";

  /**
   * defines the mergence of two tables at table's bottom side.
   */
  public static final String TABLEMERGENCEATBOTTOMACTION = "Merge At Bottom Side";

  /**
   * defines the transposition operaton.
   */
  public static final String TABLETRANSPOSITIONACTION = "Transpose";

  /**
   * Defines the table rotation by 90 degree along right side.
   */
  public static final String TABLEROTATIONRIGHT90DEGREEACTION =
                                   "RightRotate90";

  /**
   * Defines the table rotation by 180 degree along right side.
   */
  public static final String TABLEROTATIONRIGHT180DEGREEACTION =
                                   "RightRotate180";
 
  /**
   * Defines the table rotation by 90 degree along left side.
   */
  public static final String TABLEROTATIONLEFT90DEGREEACTION =
                                   "LeftRotate90";

  /**
   * Defines the table flip horizontally.
   */
  public static final String TABLEFLIPHORIZONTALACTION =
                                   "HorizontalFlip";

  /**
   * Defines the table flip vertically.
   */
  public static final String TABLEFLIPVERTICALACTION =
                                   "VerticalFlip";
  
  /**
   * Defines the set up table anchoring values
   */
  public static final String TABLESETCOLUMNANCHORACTION = "SetColumnAnchor";
  
  /**
   * Defines the import table operation
   */
  public static final String TABLEIMPORTACTION = "Import";
  
  /**
   * defines the table clone operation
   */
  public static final String TABLECLONEACTION = "Clone";

  /**
   * defines the table rename operation.
   */
  public static final String TABLERENAMEACTION = "Rename";


  /**
   * defines the table delete operation
   */
  public static final String TABLEDELETEACTION = "Delete";

  /**
   * defines the table history Undo operaton
   */
  public static final String UNDOACTION = "Undo";


  /**
   * defines the table history Redo operation
   */
  public static final String REDOACTION = "Redo";
    
  /**
   * Creates a new instance of TableSystemUI.
   *
   * @param systemUI the main system UI
   */
  public TableSystemUI(SystemUI systemUI)
  {
    /*
     * Set the layout to border layout.
     */
    super(new BorderLayout());

    // Must be assigned before initComponents, which reads the controller and the input system UI
    // through it.
    systemui = systemUI;

    initComponents();
  }
    
  private void initComponents()
  {
    /*
     * sets the table action map
     */
    actionmap = new ActionMap();
    // Each action is stored under its public constant. The toolbar and the edit menu share these
    // instances, so enabling or disabling one affects both places.
    actionmap.put(UNDOACTION,
		  new UndoAction(UNDOACTION, new ImageIcon("icons/undo.gif")));
    actionmap.put(REDOACTION,
		  new RedoAction(REDOACTION, new ImageIcon("icons/redo.gif")));
    actionmap.put(TABLESELECTIONACTION,
		  new TableSelectionAction(TABLESELECTIONACTION, new ImageIcon("icons/Select.gif")));
    actionmap.put(TABLEHORIZONTALCONTRACTIONACTION,
		  new TableHorizontalContractionAction(
				  TABLEHORIZONTALCONTRACTIONACTION, new ImageIcon("icons/HorizontalContract.gif")));
    actionmap.put(TABLEVERTICALCONTRACTIONACTION,
		  new TableVerticalContractionAction(
				  TABLEVERTICALCONTRACTIONACTION, new ImageIcon("icons/VerticalContract.gif")));
    actionmap.put(TABLEHORIZONTALEXPANSIONACTION,
		  new TableHorizontalExpansionAction(
				  TABLEHORIZONTALEXPANSIONACTION, new ImageIcon("icons/HorizontalExpand.gif")));
    actionmap.put(TABLEVERTICALEXPANSIONACTION,
		  new TableVerticalExpansionAction(
				  TABLEVERTICALEXPANSIONACTION, new ImageIcon("icons/VerticalExpand.gif")));
    actionmap.put(TABLEONEDIMENTIONALMATCHACTION,
		  new TableOneDimentionalMatchAction(
				  TABLEONEDIMENTIONALMATCHACTION, new ImageIcon("icons/1DMatch.gif")));
    actionmap.put(TABLETWODIMENTIONALMATCHACTION,
		  new TableTwoDimentionalMatchAction(
				  TABLETWODIMENTIONALMATCHACTION, new ImageIcon("icons/2DMatch.gif")));
    actionmap.put(TABLEMERGENCEACTION,
		  new TableMergenceAction(
				  TABLEMERGENCEACTION, new ImageIcon("icons/Merge.gif")));
    actionmap.put(TABLEMERGENCEATRIGHTACTION,
		  new TableMergenceAtRightAction(
				  TABLEMERGENCEATRIGHTACTION, new ImageIcon("icons/MergeAtRight.gif")));
    actionmap.put(TABLEMERGENCEATBOTTOMACTION,
		  new TableMergenceAtBottomAction(
				  TABLEMERGENCEATBOTTOMACTION, new ImageIcon("icons/MergeAtBottom.gif")));
    actionmap.put(TABLETRANSPOSITIONACTION,
		  new TableTranspositionAction(
				  TABLETRANSPOSITIONACTION, new ImageIcon("icons/Transpose.gif")));
    actionmap.put(TABLEROTATIONRIGHT90DEGREEACTION,
		  new TableRotationRight90DegreeAction(
				  TABLEROTATIONRIGHT90DEGREEACTION, new ImageIcon("icons/RightRotate90.gif")));
    actionmap.put(TABLEROTATIONLEFT90DEGREEACTION,
		  new TableRotationLeft90DegreeAction(
				  TABLEROTATIONLEFT90DEGREEACTION, new ImageIcon("icons/LeftRotate90.gif")));
    actionmap.put(TABLEROTATIONRIGHT180DEGREEACTION,
		  new TableRotationRight180DegreeAction(
				  TABLEROTATIONRIGHT180DEGREEACTION, new ImageIcon("icons/RightRotate180.gif")));
    actionmap.put(TABLEFLIPHORIZONTALACTION,
		  new TableFlipHorizontalAction(
				  TABLEFLIPHORIZONTALACTION, new ImageIcon("icons/HorizontalFlip.gif")));
    actionmap.put(TABLEFLIPVERTICALACTION,
		  new TableFlipVerticalAction(
				  TABLEFLIPVERTICALACTION, new ImageIcon("icons/VerticalFlip.gif")));
    actionmap.put(TABLERESIZEACTION,
		  new TableResizeAction(
				  TABLERESIZEACTION, new ImageIcon("icons/Resize.gif")));
    actionmap.put(TABLESETCOLUMNANCHORACTION,
		  new SetColumnAnchorAction(
				  TABLESETCOLUMNANCHORACTION, new ImageIcon("icons/anchor.gif")));
    actionmap.put(TABLEIMPORTACTION,
		  new TableImportAction(
				  TABLEIMPORTACTION, new ImageIcon("icons/Import.gif")));
    actionmap.put(TABLECLONEACTION,
		  new TableCloneAction(
				  TABLECLONEACTION, new ImageIcon("icons/Clone.gif")));
    actionmap.put(TABLEDELETEACTION,
		  new TableDeleteAction(
		                  TABLEDELETEACTION, new ImageIcon("icons/Delete.gif")));
    actionmap.put(TABLERENAMEACTION,
		  new TableRenameAction(
		                  TABLERENAMEACTION, new ImageIcon("icons/Rename.gif")));
    /*
     * creates the tablesystemdesktoppane
     */
    tablesystemdesktoppane = new JDesktopPane();

    //create the undo manager
    undomanager = new UndoManager();

    /*
     * Create the table toolbar.
     */
    tableuitableoperationtoolbar = new JToolBar("Table System ToolBar");

    /**
     * create the working table UIs.
     *
     */
    _workingtableui = new TableUISet();

    // The string passed here is the history's own name. The same object later serves as table
    // model, list-data listener and command container.
    commandhistory = new CommandHistory("table_system_operations");
    
    // Passing this panel lets the history view reach back to the table system.
    tableOperationHistory = new TableOperationHistory(this);
    
    //fire the table operation history
    _workingtableui.addListDataListener(tableOperationHistory);
    // Registered as a listener, the command history hears about frames being added to or removed
    // from the working set.
    _workingtableui.addListDataListener(commandhistory);
    // This panel listens so that contentsChanged can switch the table-dependent actions on and
    // off.
    _workingtableui.addListDataListener(this);
    
    /**
     * register itself as an observer.
     * 
     */
    systemui.getController().tc_GetTableSet().addObserver(this);
    
    /**
     * create the all table dialogs.
     *
     */
    contractionDialog = new TableContractionDialog(this);
    // The dialogs other than import only need this panel. Their selection is read back later
    // through the ...DialogActionPerformed methods.
    expansionDialog   = new TableExpansionDialog(this);
    mergeDialog = new TableMergenceDialog(this);
    matchDialog = new TableMatchDialog(this);
    newselectDialog = new TableSelectDialog(this);
    setcolumnanchorDialog = new SetColumnAnchorDialog(this);
    // Only the import dialog also receives the input system UI, alongside this panel.
    tableimportDialog = new TableImportDialog(this, systemui.getInputSystemUI());
    tableresizeDialog = new TableResizeDialog(this);

    //create the table operation History
    commandHistoryTable = new JTable(commandhistory);

    // Scroll pane for the global history table. It is built here, but the history view receives
    // the model directly further down.
    commanHistoryScrollPane = new JScrollPane(commandHistoryTable);

    activatedTableCommandHistoryScrollPane =
      new JScrollPane(activatedTableCommandHistoryList);

    // The no-argument JSplitPane splits horizontally, so LEFT and RIGHT below mean side by side,
    // as with splitPane2.
    splitPane1 = new JSplitPane();
    splitPane2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	
    // Toolbar order is Undo and Redo, then a separator, then Import, Clone, Rename and Delete,
    // then another separator and the table operations. initializeEditMenuItems repeats this order.
    tableuitableoperationtoolbar.add(getTableActionMap().get(UNDOACTION));
    tableuitableoperationtoolbar.add(getTableActionMap().get(REDOACTION));
    tableuitableoperationtoolbar.addSeparator();
    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEIMPORTACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLECLONEACTION));
    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLERENAMEACTION));
    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEDELETEACTION));
    tableuitableoperationtoolbar.addSeparator();
    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLESELECTIONACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEHORIZONTALCONTRACTIONACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEVERTICALCONTRACTIONACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEHORIZONTALEXPANSIONACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEVERTICALEXPANSIONACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEMERGENCEACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEMERGENCEATRIGHTACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEMERGENCEATBOTTOMACTION));
    
    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEONEDIMENTIONALMATCHACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLETWODIMENTIONALMATCHACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLETRANSPOSITIONACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEROTATIONRIGHT90DEGREEACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEROTATIONLEFT90DEGREEACTION));
    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEROTATIONRIGHT180DEGREEACTION));
    
    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEFLIPHORIZONTALACTION));
    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLEFLIPVERTICALACTION));

    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLERESIZEACTION));
    
    tableuitableoperationtoolbar.add(getTableActionMap().get(TABLESETCOLUMNANCHORACTION));

    // Starts with every table-dependent action disabled because no frame exists yet. Import is not
    // in that set and stays usable. Undo and Redo are disabled by their own constructors until the
    // UndoManager has something to offer.
    setTableUIDependentToolBarButtonEnabled(false);
    
    /*
     * Add the components to the panel.
     */
    add(tableuitableoperationtoolbar, BorderLayout.NORTH);
    // Toolbar at the top, split pane filling the rest.
    add(splitPane1, BorderLayout.CENTER);

    splitPane1.add(tablesystemdesktoppane, JSplitPane.RIGHT);

    splitPane1.add(tableOperationHistory, JSplitPane.LEFT);

    // The global and the activated-table history views are both given the same command history
    // model.
    tableOperationHistory.setGlobalTableOperationJTableModel(commandhistory);
    tableOperationHistory.setActivatedTableOperationJModel(commandhistory);
    splitPane1.setDividerSize(7);
    // Puts the divider 180 pixels from the left edge, which is the initial width of the history
    // pane.
    splitPane1.setDividerLocation(180);

    // Popup that update attaches to each new frame. "Select" replaces the table with its
    // highlighted cells, while "Select As" writes them to a table under a new name.
    directselectionmenu = new JPopupMenu();
    directselectionmenu.add(new AbstractAction(TABLESELECTIONACTION) {
      public void actionPerformed(ActionEvent e) {
        tableDirectSelectionActionPerformed();
      }
    });
    directselectionmenu.add(new AbstractAction("Select As") {
      public void actionPerformed(ActionEvent e) {
        // Asks for the new name the way the clone action does.
        String nname = JOptionPane.showInputDialog("Please insert a table name.", getSelectedTableUI().getTitle() + "_select");
        // Re-prompts while the name is empty or already names a table. Cancel returns null, which
        // ends the loop without running a selection. For example, if "orders_select" already
        // exists, the user is asked again, this time with no default text.
        while(nname != null && (nname.equals("") || getController().tc_GetTable(nname) != null)) {
          nname = JOptionPane.showInputDialog("Please insert a table name.");
        }
        if(nname != null) tableDirectSelectionAsActioinPerformed(nname);
      }
    });

    // Constructing the DropTarget attaches it to the desktop pane. dragOver and drop then decide
    // whether a drag is accepted.
    dt = new DropTarget(tablesystemdesktoppane, this);
    setName("Table Operations");

    // Must run after the action map is filled, because the menu items wrap those actions and copy
    // the Undo and Redo accelerator keys.
    initializeEditMenuItems();
  }

  /**
   * Returns the array built at construction, not a copy, so callers share the same components.
   */
  public JComponent[] getAllEditMenuItems() {
	  return editMenuItems;
  }


  private void initializeEditMenuItems() {
	  // Exactly 26 slots for indices 0 through 25 below. Adding a menu entry means growing this
	  // size as well.
	  editMenuItems = new JComponent[26];

	  // The Undo and Redo items copy the accelerators set in the action constructors, Ctrl+Z and
	  // Ctrl+Y, so the menu shows and handles those keys.
	  editMenuItems[0] = new JMenuItem(getTableActionMap().get(UNDOACTION));
	  ((JMenuItem)editMenuItems[0]).setAccelerator((KeyStroke)
			  getTableActionMap().get(UNDOACTION).getValue(Action.ACCELERATOR_KEY));

	  editMenuItems[1] = new JMenuItem(getTableActionMap().get(REDOACTION));
	  ((JMenuItem)editMenuItems[1]).setAccelerator((KeyStroke)
			  getTableActionMap().get(REDOACTION).getValue(Action.ACCELERATOR_KEY));

	  // Separators sit at the same points as the toolbar's separators.
	  editMenuItems[2] = new JSeparator();

	  editMenuItems[3] = new JMenuItem(getTableActionMap().get(TABLEIMPORTACTION));
	  editMenuItems[4] = new JMenuItem(getTableActionMap().get(TABLECLONEACTION));
	  editMenuItems[5] = new JMenuItem(getTableActionMap().get(TABLERENAMEACTION));
	  editMenuItems[6] = new JMenuItem(getTableActionMap().get(TABLEDELETEACTION));

	  editMenuItems[7] = new JSeparator();

	  editMenuItems[8] = new JMenuItem(getTableActionMap().get(TABLESELECTIONACTION));
	  editMenuItems[9] = new JMenuItem(getTableActionMap().get(TABLEHORIZONTALCONTRACTIONACTION));
	  editMenuItems[10] = new JMenuItem(getTableActionMap().get(TABLEVERTICALCONTRACTIONACTION));
	  editMenuItems[11] = new JMenuItem(getTableActionMap().get(TABLEHORIZONTALEXPANSIONACTION));
	  editMenuItems[12] = new JMenuItem(getTableActionMap().get(TABLEVERTICALEXPANSIONACTION));
	  editMenuItems[13] = new JMenuItem(getTableActionMap().get(TABLEMERGENCEACTION));
	  editMenuItems[14] = new JMenuItem(getTableActionMap().get(TABLEMERGENCEATRIGHTACTION));
	  editMenuItems[15] = new JMenuItem(getTableActionMap().get(TABLEMERGENCEATBOTTOMACTION));
	  editMenuItems[16] = new JMenuItem(getTableActionMap().get(TABLEONEDIMENTIONALMATCHACTION));
	  editMenuItems[17] = new JMenuItem(getTableActionMap().get(TABLETWODIMENTIONALMATCHACTION));
	  editMenuItems[18] = new JMenuItem(getTableActionMap().get(TABLETRANSPOSITIONACTION));
	  editMenuItems[19] = new JMenuItem(getTableActionMap().get(TABLEROTATIONRIGHT90DEGREEACTION));
	  editMenuItems[20] = new JMenuItem(getTableActionMap().get(TABLEROTATIONLEFT90DEGREEACTION));
	  editMenuItems[21] = new JMenuItem(getTableActionMap().get(TABLEROTATIONRIGHT180DEGREEACTION));
	  editMenuItems[22] = new JMenuItem(getTableActionMap().get(TABLEFLIPHORIZONTALACTION));
	  editMenuItems[23] = new JMenuItem(getTableActionMap().get(TABLEFLIPVERTICALACTION));
	  editMenuItems[24] = new JMenuItem(getTableActionMap().get(TABLERESIZEACTION));
	  editMenuItems[25] = new JMenuItem(getTableActionMap().get(TABLESETCOLUMNANCHORACTION));
  }

  /**
   * To get the table system desktop pane.
   */
  public JDesktopPane getTableSystemDesktopPane()
  {
    return tablesystemdesktoppane;
  }
    
  public Controller getController()
  {
    return systemui.getController();
  }

  /**
   * get the number of working table uis.
   *
   * @return int table size.
   */
  public int getTableSystemUIWorkingTableUISize()
  {
    // Counts the frames in the working set, which tracks the tables the controller reported
    // through update.
    return _workingtableui.size();
  }

  public TableUI getSelectedTableUI() {
    // Returns null when no frame is selected. Most actions dereference the result directly, and
    // contentsChanged enables them only while this is non-null.
    return (TableUI)(getTableSystemDesktopPane().getSelectedFrame());
  }

  public TableUISet getTableUISet() {
    return _workingtableui;
  }
  
  /**
   * get all the table names.
   *
   */
  public String[] getAllTableName()
  {
    // Names come from the working frame set, so they match the frame titles. The merge-at-side
    // actions offer these names as their choices.
    return _workingtableui.getAllTableName();
  }

  /**
   * Covers every action except Undo, Redo and Import, that is, the ones that read the selected
   * frame.
   */
  private void setTableUIDependentToolBarButtonEnabled(boolean b) {
    /*
     * sets the toolbar button state
     */
    getTableActionMap().get(TABLEDELETEACTION).setEnabled(b);
    getTableActionMap().get(TABLERENAMEACTION).setEnabled(b);
    getTableActionMap().get(TABLECLONEACTION).setEnabled(b);
    getTableActionMap().get(TABLESELECTIONACTION).setEnabled(b);
    getTableActionMap().get(TABLEHORIZONTALCONTRACTIONACTION).setEnabled(b);
    getTableActionMap().get(TABLEVERTICALCONTRACTIONACTION).setEnabled(b);
    getTableActionMap().get(TABLEHORIZONTALEXPANSIONACTION).setEnabled(b);
    getTableActionMap().get(TABLEVERTICALEXPANSIONACTION).setEnabled(b);
    getTableActionMap().get(TABLEMERGENCEACTION).setEnabled(b);
    getTableActionMap().get(TABLEMERGENCEATRIGHTACTION).setEnabled(b);
    getTableActionMap().get(TABLEMERGENCEATBOTTOMACTION).setEnabled(b);
    getTableActionMap().get(TABLEONEDIMENTIONALMATCHACTION).setEnabled(b);
    getTableActionMap().get(TABLETWODIMENTIONALMATCHACTION).setEnabled(b);
    getTableActionMap().get(TABLETRANSPOSITIONACTION).setEnabled(b);
    getTableActionMap().get(TABLEROTATIONRIGHT90DEGREEACTION).setEnabled(b);
    getTableActionMap().get(TABLEROTATIONLEFT90DEGREEACTION).setEnabled(b);
    getTableActionMap().get(TABLEROTATIONRIGHT180DEGREEACTION).setEnabled(b);
    getTableActionMap().get(TABLEFLIPHORIZONTALACTION).setEnabled(b);
    getTableActionMap().get(TABLEFLIPVERTICALACTION).setEnabled(b);
    getTableActionMap().get(TABLERESIZEACTION).setEnabled(b);
    getTableActionMap().get(TABLESETCOLUMNANCHORACTION).setEnabled(b);
    // When enabling, also makes the command history fire a contents change so that its views
    // refresh.
    if(b) commandhistory.fireContentsChanged();
  }


  /**
   * executes the command and add it to the command history table.
   *
   * @param command Command
   */
  public void executeAndAddCommand(Command command) {
    /**
     * executes the command
     */
    command.execute();
    // Reached only if execute returns normally. A command that throws sets neither the modified
    // flag nor an undo entry. clearModified is the only place the flag is reset.
    ismodified = true;

    // For imports, the command's "source_name" attribute names the input-system table. That table
    // gets this panel as a listener, so later edits to it reach tableChanged.
    if(command instanceof ImportCommand) {
	    String tname = command.getAttribute("source_name").getValue();
	    systemui.getController().ic_GetTable(tname).addTableModelListener(this);
    }
    
    /**
     * add the command to the undomanager
     *
     */
    undomanager.addEdit(command);
    // UndoManager.addEdit drops any edits that could have been redone. Refreshing here therefore
    // usually enables Undo and disables Redo.
    updateUndoRedoActionComponents();
  }
    
  /**
   * get a table ui in terms of a table name.
   *
   * @param tname String
   */
  public TableUI getTableUI(String tname)
  {
    // Looks the frame up by table name in the working set.
    return _workingtableui.getTableUI(tname);
  }
  
  /**
   * performs the direct selection operation upon a table and 
   * put the selected subtable into certain library.
   */
  public void tableDirectSelectionActionPerformed()
  {
    // Reads the index arrays of the highlighted rows and columns of the active frame. A frame must
    // be selected, as the popup is attached to frames.
    TableUI t = getSelectedTableUI();
    int [] rows = t.getSelectedRows();
    int [] cols = t.getSelectedColumns();
    SelectOperationParameter row, column;
    
    
    // Only the count is compared. When it equals the table's row count the whole dimension becomes
    // AllParameter, otherwise the indices go into a DiscreteParameter in selection order. For a
    // 5-row table, rows {0,1,2,3,4} give All, while rows {1,3} give a discrete list [1, 3].
    if(rows.length == t.getRowCount()) {
      row = new AllParameter();
    } else {
      Vector v = new Vector();
      for(int i = 0; i < rows.length; i++) {
        v.add(new Integer(rows[i]));
      }
      row = new DiscreteParameter(v);
    }
    
    // Same rule for columns: all of them become AllParameter, otherwise the selected indices form
    // a discrete list.
    if(cols.length == t.getColumnCount()) {
      column = new AllParameter();
    } else {
      Vector v = new Vector();
      for(int i = 0; i < cols.length; i++) {
        v.add(new Integer(cols[i]));
      }
      column = new DiscreteParameter(v);
    }
    
    // SelectCommand takes only the source title, so the result replaces that table's content under
    // the same name.
    executeAndAddCommand(new SelectCommand(systemui.getController(), 
            getCommandHistory(),	
                getSelectedTableUI().getTitle(),
                row, column));
  }
  
  /**
   * performs the direct selection operation upon a table and 
   * put the selected subtable into certain library.
   */
  public void tableDirectSelectionAsActioinPerformed(String newname)
  {
    // Same parameter building as the direct selection. The result is written to newname, which the
    // popup has already checked is non-empty and not an existing table.
    TableUI t = getSelectedTableUI();
    int [] rows = t.getSelectedRows();
    int [] cols = t.getSelectedColumns();
    SelectOperationParameter row, column;
    
    
    // All rows selected gives AllParameter. For a 3-row table, selecting rows {0,2} gives a
    // discrete list [0, 2].
    if(rows.length == t.getRowCount()) {
      row = new AllParameter();
    } else {
      Vector v = new Vector();
      for(int i = 0; i < rows.length; i++) {
        v.add(new Integer(rows[i]));
      }
      row = new DiscreteParameter(v);
    }
    
    // All columns selected gives AllParameter, otherwise the list of selected column indices.
    if(cols.length == t.getColumnCount()) {
      column = new AllParameter();
    } else {
      Vector v = new Vector();
      for(int i = 0; i < cols.length; i++) {
        v.add(new Integer(cols[i]));
      }
      column = new DiscreteParameter(v);
    }
    
    // SelectAsCommand takes the source title followed by the new name.
    executeAndAddCommand(new SelectAsCommand(systemui.getController(), 
            getCommandHistory(),	
                getSelectedTableUI().getTitle(),
                newname,
                   row, column));
  }
  
  /**
   * performs the selection from the table select dialog.
   * and put the selected subtable into a library.
   *
   */
  public void tableSelectionDialogActionPerformed() {
    // The dialog reports each dimension's mode as a string. "All" and "Range" get their own
    // parameter types, and any other value is read as an explicit index list.
    String rowcond = newselectDialog.getRowSelectionType();
    String columncond = newselectDialog.getColumnSelectionType();

    SelectOperationParameter row, column;
    
    if(rowcond.equals("All")) row = new AllParameter();
    else if(rowcond.equals("Range")) {
      int start, end;
      start = newselectDialog.getRowStart();
      end = newselectDialog.getRowEnd();
      // Start and end are passed unchanged. Whether end is inclusive is decided by RangeParameter.
      row = new RangeParameter(start, end);
    } else {
      Vector v = new Vector();
      ListModel m = newselectDialog.getRowListModel();
      for(int i = 0; i < m.getSize(); i++) {
        // Every element of the dialog's list model is cast to Integer, so a non-Integer element
        // would raise a ClassCastException here.
        v.add((Integer)(m.getElementAt(i)));
      }
      row = new DiscreteParameter(v);
    }
    
    if(columncond.equals("All")) column = new AllParameter();
    else if(columncond.equals("Range")) {
      int start, end;
      start = newselectDialog.getColumnStart();
      end = newselectDialog.getColumnEnd();
      column = new RangeParameter(start, end);
    } else {
      Vector v = new Vector();
      ListModel m = newselectDialog.getColumnListModel();
      for(int i = 0; i < m.getSize(); i++) {
        v.add((Integer)(m.getElementAt(i)));
      }
      column = new DiscreteParameter(v);
    }
 
    // When the dialog asks for a renamed result, SelectAs writes to the new name and leaves the
    // source alone. Otherwise SelectCommand is built on the source itself.
    if(newselectDialog.renameResult()) {
      executeAndAddCommand(new SelectAsCommand(systemui.getController(), 
    		  
          getCommandHistory(),	
          
          getSelectedTableUI().getTitle(),

          newselectDialog.getNewName(),
          
          row, column));
    } else {
     executeAndAddCommand(new SelectCommand(systemui.getController(), 
        		  
    		  getCommandHistory(),	
        		  
    		  getSelectedTableUI().getTitle(),
        		  
        		  row, column));
    }
  }
  
  /**
   * performs the anchoring operation of a table column.
   *
   *
   */
  public void setColumnAnchorDialogActionPerformed()
  {
   // Passes the selected table's title plus the dialog's column, prefix, keys and values straight
   // to the command without checking them.
   executeAndAddCommand(new SetColumnAnchorCommand
		   (systemui.getController(), getCommandHistory(),
				   getSelectedTableUI().getTitle(),
				   
				   setcolumnanchorDialog.getColumn(),
				   setcolumnanchorDialog.getPrefix(),
				   setcolumnanchorDialog.getKeys(),
				   setcolumnanchorDialog.getValues()));
			   
  }

  /**
   * Renames a table and the references to it in the command history.
   */
  public void renameActionPerformend(String oldname, String newname)
  {
    //rename all the table commands
    java.util.List l;
    
    // Each query returns the commands whose "table" attribute still equals oldname. Renaming the
    // first match drops it from the next result, so the loop ends once none remain. With three
    // matching commands it renames one per pass and stops on the fourth, empty query. The rename
    // action only passes a name that is not an existing table, so newname differs from oldname and
    // the loop can finish.
    while((l = commandhistory.getContent(new TableCommandFilter("table", oldname))).size() > 0) {
      ((Element)l.get(0)).getAttribute("table").setValue(newname);
    }
    
    // Same pass for the "participant" attribute, which names the second table in two-table
    // commands such as merge and match.
    while((l = commandhistory.getContent(new TableCommandFilter("participant", oldname))).size() > 0) {
      ((Element)l.get(0)).getAttribute("participant").setValue(newname);
    }
    
    // The controller takes the new name first and the old name second, the reverse of this
    // method's parameters. The rename does not go through executeAndAddCommand, so it is not
    // undoable and does not set the modified flag.
    systemui.getController().tc_TableRename(newname, oldname);
  }

  /**
   * performs the table contraction
   * from the main panel
   *
   */
  public void tableContractionDialogActionPerformed()
  {
    // The aspect comes from the dimension the dialog was opened with. The size is either one of
    // the dialog's symbolic constants or a number typed as text.
    String aspect = contractionDialog.getAspect();
    String size = contractionDialog.getContractionSize();
    
    // Symbolic sizes choose the width- or height-based commands. Any other text is parsed as an
    // integer: "3" builds ContractionCommand with 3, while "abc" throws, is printed to stderr, and
    // no command runs.
    if(size.equals(TableContractionDialog.TABLE_WIDTH)) {
      executeAndAddCommand(
        new ContractionWithTableWidthCommand(systemui.getController(), getCommandHistory(), 
           getSelectedTableUI().getTitle(), aspect));
    } else if(size.equals(TableContractionDialog.TABLE_HEIGHT)) {
      executeAndAddCommand(
        new ContractionWithTableHeightCommand(systemui.getController(), getCommandHistory(), 
           getSelectedTableUI().getTitle(), aspect));
    } else
       try {
          int val = Integer.parseInt(size);
          executeAndAddCommand(
             new ContractionCommand(systemui.getController(), getCommandHistory(), 
                getSelectedTableUI().getTitle(), aspect, val));
       } catch(Exception e) {e.printStackTrace(System.err);}
	  
  }

  /**
   * performs the table resizing.
   *
   */
  public void tableResizeDialogActionPerformed()
  {
	  // Both property and new size go to ResizeCommand as strings, without parsing here.
	  String property = tableresizeDialog.getPropertyValue();
	  String size = tableresizeDialog.getPropertyNewSize();
	  
	  executeAndAddCommand(new ResizeCommand(systemui.getController(),
			  getCommandHistory(), getSelectedTableUI().getTitle(), property, size));
  }

  /**
   * performs the table import
   *
   *
   */
  public void tableImportDialogActionPerformed()
  {
	  // Name of the input-system table and the name it will have in the table system. Once
	  // executed, executeAndAddCommand subscribes this panel to that source.
	  String source = tableimportDialog.getSourceTableName();
	  String name = tableimportDialog.getNewName();
 
	  executeAndAddCommand(new ImportCommand(systemui.getController(), getCommandHistory(),
			  source, name));
                   
  }
  
  /**
   * performs the match dialog table operation.
   *
   *
   */
  public void tableMatchDialogActionPerformed()
  {
    // The dimension value is whichever constant the match action opened the dialog with. The
    // participant is the second table.
    String dim = matchDialog.getDimention();
    String participant = matchDialog.getParticipant();
    // When a renamed result is asked for, MatchAsCommand takes the new name before the source
    // title. MatchCommand writes into the source table.
    if(matchDialog.renameResult())
    executeAndAddCommand(new MatchAsCommand(systemui.getController(), getCommandHistory(),
                    matchDialog.getNewName(), getSelectedTableUI().getTitle(),
					participant, dim));
    else 
     executeAndAddCommand(new MatchCommand(systemui.getController(), getCommandHistory(),
                    getSelectedTableUI().getTitle(), participant, dim));
  }

  /**
   * performs the table expansion
   * from the main panel
   *
   */
  public void tableExpansionDialogActionPerformed()
  {
      // Expansion accepts only numeric sizes. For example "2" builds ExpandCommand with 2, while
      // non-numeric text is printed as an exception and nothing runs.
      String aspect = expansionDialog.getAspect();
      String size   = expansionDialog.getExpansionSize();
    
      try {
          int val = Integer.parseInt(size);
          executeAndAddCommand(
             new ExpandCommand(systemui.getController(), getCommandHistory(), 
                getSelectedTableUI().getTitle(), aspect, val));
      } catch(Exception e) {e.printStackTrace(System.err);}
      
  }

  /**
   * performs the table mergence
   * from the main panel.
   *
   */
  public void tableMergenceDialogActionPerformed()
  {
	 
    // Each displacement is either the dialog's width or height constant or numeric text.
    // Unparsable text falls back to 0 rather than cancelling, unlike contraction.
    String x = mergeDialog.getDisplacementX();
    String y = mergeDialog.getDisplacementY();
    String participant = mergeDialog.getParticipant();

    // Both constants mean a diagonal merge with no numeric offset.
    if(x.equals(TableMergenceDialog.TABLE_WIDTH) && y.equals(TableMergenceDialog.TABLE_HEIGHT)) {
      executeAndAddCommand(new MergeRightDownSideCommand(systemui.getController(),
             getCommandHistory(), getSelectedTableUI().getTitle(), participant));
    } else if(x.equals(TableMergenceDialog.TABLE_WIDTH)) {
      // Width constant on x means a merge at the right side. The y text is the vertical offset:
      // "2" gives 2, "abc" gives 0.
      int yval;
      try {
        yval = Integer.parseInt(y);
      } catch(Exception e) {yval = 0;}
      
      executeAndAddCommand(new MergeRightSideCommand(systemui.getController(), getCommandHistory(),
          getSelectedTableUI().getTitle(), participant, yval));
    } else if(y.equals(TableMergenceDialog.TABLE_HEIGHT)) {
      // Height constant on y means a merge at the bottom, with x as the horizontal offset.
      int xval = 0;
      try {
        xval = Integer.parseInt(x);
      } catch(Exception e) {xval = 0;}
      
      executeAndAddCommand(new MergeDownSideCommand(systemui.getController(), getCommandHistory(),
         getSelectedTableUI().getTitle(), participant, xval));
    } else {
      // Otherwise both values are numeric offsets, each defaulting to 0 on its own. x = "1" and y
      // = "" gives MergeCommand(1, 0).
      int xval = 0;
      int yval = 0;
      
      try {
        xval = Integer.parseInt(x);
      } catch(Exception e) {xval = 0;}
      
      try {
        yval = Integer.parseInt(y);
      } catch(Exception e) {yval = 0;}
      
      executeAndAddCommand(new MergeCommand(systemui.getController(), getCommandHistory(),
         getSelectedTableUI().getTitle(), participant, xval, yval));
    }
  }


  /**
   * tells whether any operation has happened since the modified flag was last cleared.
   *
   */
  public boolean isModified() {
	  // True after any command has run through executeAndAddCommand since construction or the last
	  // clearModified.
	  return ismodified;
  }

  /**
   * clear the modified flag.
   *
   */
  public void clearModified() {
	  // Intended for callers once the current state has been saved.
	  ismodified = false;
  }
    
  /*
   *
   * Implement the table operations.
   */
    
  class TableSelectionAction extends AbstractAction                            //select action
  {
    public TableSelectionAction(String text, Icon icon)
    {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Selection");
    }
        
    public void actionPerformed(ActionEvent e)
    {        
      // The dialog receives the model Table, found through the controller by the frame's title,
      // which is the table's name.
      newselectDialog.display(systemui.getController().tc_GetTable(getSelectedTableUI().getTitle()));
    }
  }

  /**
   * get the command history.
   *
   * @return CommandHistory
   */
  public CommandHistory getCommandHistory() {
    return commandhistory;
  }

    class TableHorizontalExpansionAction extends AbstractAction
    {
        public TableHorizontalExpansionAction(String text, Icon icon)
        {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Horizontal Expansion");
        }

        public void actionPerformed(ActionEvent e)
        {           
            // Passing Table.HORIZONTAL or Table.VERTICAL makes one expansion dialog serve both
            // directions.
            expansionDialog.display(systemui.getController().tc_GetTable(getSelectedTableUI().getTitle()), Table.HORIZONTAL);
            
        }
    }
    
    class TableVerticalExpansionAction extends AbstractAction
    {
        public TableVerticalExpansionAction(String text, Icon icon)
        {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Vertical Expansion");
        }

        public void actionPerformed(ActionEvent e)
        {           
            expansionDialog.display(systemui.getController().tc_GetTable(getSelectedTableUI().getTitle()), Table.VERTICAL);
            
        }
    }

    class TableHorizontalContractionAction extends AbstractAction
    {
        public TableHorizontalContractionAction(String text, Icon icon)
        {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Horizontal Contraction");
        }

        public void actionPerformed(ActionEvent e)
        {
            // Contraction reuses one dialog for both directions, told which one by this constant.
            contractionDialog.display(systemui.getController().tc_GetTable(getSelectedTableUI().getTitle()), Table.HORIZONTAL);

        }
    }

  class TableResizeAction extends AbstractAction
  {
    public TableResizeAction(String text, Icon icon)
    {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Resize");
    }

    public void actionPerformed(ActionEvent e)
    {
      // Resize opens its dialog on the current table's model.
      tableresizeDialog.display(systemui.getController().tc_GetTable(getSelectedTableUI().getTitle()));

    }
  }
  
  class TableVerticalContractionAction extends AbstractAction
    {
        public TableVerticalContractionAction(String text, Icon icon)
        {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Vertical Contraction");
        }

        public void actionPerformed(ActionEvent e)
        {
            contractionDialog.display(systemui.getController().tc_GetTable(getSelectedTableUI().getTitle()), Table.VERTICAL);
        }
    }    

    class TableOneDimentionalMatchAction extends AbstractAction
    {
        public TableOneDimentionalMatchAction(String text, Icon icon)
        {
            super(text, icon);
	    putValue(Action.SHORT_DESCRIPTION, "One Dimentional Match");
        }

        
	public void actionPerformed(ActionEvent e)
        {
            // The ONE_DIMENTION and TWO_DIMENTION constants set the dimension that
            // tableMatchDialogActionPerformed reads back.
            matchDialog.display(systemui.getController().tc_GetTable(getSelectedTableUI().getTitle()), Table.ONE_DIMENTION);
        }
    }
    
    class TableTwoDimentionalMatchAction extends AbstractAction
    {
        public TableTwoDimentionalMatchAction(String text, Icon icon)
        {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Two Dimentional Match");
        }

        

	public void actionPerformed(ActionEvent e)
        {
            matchDialog.display(systemui.getController().tc_GetTable(getSelectedTableUI().getTitle()), Table.TWO_DIMENTION);
        }
    }

    class TableMergenceAction extends AbstractAction
    {
        public TableMergenceAction(String text, Icon icon)
        {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Mergence");
        }

        
	public void actionPerformed(ActionEvent e)
        {
            // The general merge dialog collects the participant and both displacements.
            mergeDialog.display(systemui.getController().tc_GetTable(getSelectedTableUI().getTitle()));
        }
    }
    
    class TableMergenceAtRightAction extends AbstractAction
    {
      public TableMergenceAtRightAction(String text, Icon icon)
      {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Merge At Right Side");
      }
      
      public void actionPerformed(ActionEvent e) {
        // Offers every open table's name, the current one included, and preselects the first.
        String [] possibleValues = getAllTableName();
	String selectedValue = (String)JOptionPane.showInputDialog(null,
              "Choose one", "Merge At Right",
              JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);

        // Cancel returns null and runs nothing. Otherwise the chosen table is merged at the right
        // side with a fixed offset of 0.
        if(selectedValue != null) {
	  executeAndAddCommand(new MergeRightSideCommand(systemui.getController(),
             getCommandHistory(), getSelectedTableUI().getTitle(), selectedValue, 0));
        }
      }
    }
    
    class TableMergenceAtBottomAction extends AbstractAction
    {
      public TableMergenceAtBottomAction(String text, Icon icon)
      {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Merge At Down Side");
      }
      
      public void actionPerformed(ActionEvent e) {
        String [] possibleValues = getAllTableName();
	String selectedValue = (String)JOptionPane.showInputDialog(null,
              "Choose one", "Merge At Bottom",
              JOptionPane.INFORMATION_MESSAGE, null, possibleValues, possibleValues[0]);
        
        // Same as the right-side merge, but MergeDownSideCommand places the participant below,
        // with offset 0.
        if(selectedValue != null) {
	  executeAndAddCommand(new MergeDownSideCommand(systemui.getController(),
             getCommandHistory(), getSelectedTableUI().getTitle(), selectedValue, 0));
        }
      }
    }

    class TableTranspositionAction extends AbstractAction
    {
        public TableTranspositionAction(String text, Icon icon)
        {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Transposition");
        }

        
	public void actionPerformed(ActionEvent e)
        {
          // Transposition needs no parameters, so the command is built directly on the selected
          // table.
          executeAndAddCommand(new TransposeCommand(systemui.getController(), getCommandHistory(),
          getSelectedTableUI().getTitle()));
        }
    }

    class TableRotationRight90DegreeAction extends AbstractAction
    {
        public TableRotationRight90DegreeAction(String text, Icon icon)
        {
            super(text,  icon);
            putValue(Action.SHORT_DESCRIPTION, "Rotate 90 Degree");
        }

        

	public void actionPerformed(ActionEvent e)
	{
          
          // One RotateCommand class serves all three rotations. The Table constant picks
          // RIGHT_90_DEGREE, RIGHT_180_DEGREE or LEFT_90_DEGREE.
          executeAndAddCommand(new RotateCommand(systemui.getController(), getCommandHistory(),
          getSelectedTableUI().getTitle(), Table.RIGHT_90_DEGREE));
          	
	}
    }

    class TableRotationRight180DegreeAction extends AbstractAction
    {
        public TableRotationRight180DegreeAction(String text, Icon icon)
        {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Rotate 180 Degree");
        }

        

	public void actionPerformed(ActionEvent e)
        {
          
          executeAndAddCommand(new RotateCommand(systemui.getController(), getCommandHistory(),
          getSelectedTableUI().getTitle(), Table.RIGHT_180_DEGREE));
        }
    }

    class TableRotationLeft90DegreeAction extends AbstractAction
    {
        public TableRotationLeft90DegreeAction(String text, Icon icon)
        {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Rotate -90 Degree");
        }
	
        
	public void actionPerformed(ActionEvent e)
        {
          
          executeAndAddCommand(new RotateCommand(systemui.getController(), getCommandHistory(),
          getSelectedTableUI().getTitle(), Table.LEFT_90_DEGREE));
        }
    }

    class TableFlipVerticalAction extends AbstractAction
    {
      public TableFlipVerticalAction(String text, Icon icon)
      {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Vertical Flip");
      }
      
  
      public void actionPerformed(ActionEvent e)
      {
          
        // FlipCommand reuses the Table.VERTICAL and HORIZONTAL direction constants.
        executeAndAddCommand(new FlipCommand(systemui.getController(), getCommandHistory(),
        getSelectedTableUI().getTitle(), Table.VERTICAL));
      }
    }

    class TableFlipHorizontalAction extends AbstractAction
    {
      public TableFlipHorizontalAction(String text, Icon icon)
      {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Horizontal Flip");
      }
      
      
      public void actionPerformed(ActionEvent e)
      {
        executeAndAddCommand(new FlipCommand(systemui.getController(), getCommandHistory(),
        getSelectedTableUI().getTitle(), Table.HORIZONTAL));
      }
    }
    
    class SetColumnAnchorAction extends AbstractAction
    {
      public SetColumnAnchorAction(String text, Icon icon)
      {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Set Column Anchor");
      }
      
  
      public void actionPerformed(ActionEvent e)
      {
          
        // The anchor dialog is filled from the selected table's model.
        setcolumnanchorDialog.display(systemui.getController().tc_GetTable(getSelectedTableUI().getTitle()));
      }
    }
    
    class TableImportAction extends AbstractAction
    {
      public TableImportAction(String text, Icon icon)
      {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Import Table From Input System");
      }
  
      public void actionPerformed(ActionEvent e)
      {
        // Only shows the import dialog. The import itself happens later, using the values in that
        // dialog.
        tableimportDialog.setVisible(true);
      }
    }

    class TableCloneAction extends AbstractAction
    {
      public TableCloneAction(String text, Icon icon)
      {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Clone The Table");
      }
  
      public void actionPerformed(ActionEvent e)
      {
	// Proposes "<title>_clone" as the default. A title "sales" suggests "sales_clone".
	String nname = getSelectedTableUI().getTitle() + "_clone";
	nname = JOptionPane.showInputDialog("Please insert a table name.", nname);

	// Re-prompts, with no default text, while the name is empty or already taken. Cancel ends the
	// loop with null.
	while(nname != null && (nname.equals("") || getController().tc_GetTable(nname) != null)) {
	  nname = JOptionPane.showInputDialog("Please insert a table name.");
        }

	if(nname != null) {
	  executeAndAddCommand(new CloneCommand(systemui.getController(), getCommandHistory(),
			  getSelectedTableUI().getTitle(), nname));
	}
      }
    }

    class TableRenameAction extends AbstractAction
    {
      public TableRenameAction(String text, Icon icon)
      {
           super(text, icon);
           putValue(Action.SHORT_DESCRIPTION, "Rename The Table");
      }
  
      public void actionPerformed(ActionEvent e)
      {
	// No default is offered. The loop rejects empty names and names of existing tables, which also
	// rules out the current name.
	String newname = JOptionPane.showInputDialog("Please insert a table name.");

	while(newname != null && (newname.equals("") || getController().tc_GetTable(newname) != null)) {
          newname = JOptionPane.showInputDialog("Please insert a table name.");
	}
	
	if(newname != null) {
	  String oldname = getSelectedTableUI().getTitle();
          renameActionPerformend(oldname, newname);
	}
      }
    }

    class UndoAction extends AbstractAction {
      public UndoAction(String text, Icon icon) {
	      super(text, icon);
	      // Disabled until the UndoManager reports an edit to undo. Ctrl+Z is stored as the
	      // accelerator, which the edit menu copies.
	      setEnabled(false);
	      putValue(Action.ACCELERATOR_KEY,
			      KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
	      putValue(Action.SHORT_DESCRIPTION, "Undo");
      }

      
      public void actionPerformed(ActionEvent e) {
	      try {
		      // A CannotUndoException is printed to stderr. Either way the enabled states are
		      // recomputed afterwards.
		      undomanager.undo();
	      } catch(CannotUndoException ex) {ex.printStackTrace(System.err);}
	      updateUndoRedoActionComponents();
      }
    }

    class RedoAction extends AbstractAction {
      public RedoAction(String text, Icon icon) {
	      super(text, icon);
	      // Disabled until an undo makes a redo possible. Ctrl+Y is stored as its accelerator.
	      setEnabled(false);
	      putValue(Action.ACCELERATOR_KEY,
			      KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK));
	      putValue(Action.SHORT_DESCRIPTION, "Redo");
      }

      
      public void actionPerformed(ActionEvent e) {
	      try {
		      // Same handling as undo: the failure is printed and both actions are refreshed.
		      undomanager.redo();
	      } catch(CannotRedoException ex) { ex.printStackTrace(System.err);}
	      updateUndoRedoActionComponents();
      }
    }

    class TableDeleteAction extends AbstractAction {
      public TableDeleteAction(String text, Icon icon) {
	      super(text, icon);
	      // Starts disabled like the other table-dependent actions, which contentsChanged enables
	      // once a frame is selected.
	      setEnabled(false);
	      putValue(Action.SHORT_DESCRIPTION, "Delete the table");
      }

      
      public void actionPerformed(ActionEvent e) {
	      // Deletes the active table through a DeleteCommand, so the deletion can be undone.
	      String name = getSelectedTableUI().getTitle();
	      executeAndAddCommand(new DeleteCommand(systemui.getController(), getCommandHistory(),
				      name));
      }
    }
 
    void updateUndoRedoActionComponents() {
      // Enabled states mirror canUndo and canRedo after each execute, undo or redo.
      getTableActionMap().get(UNDOACTION).setEnabled(undomanager.canUndo());
      getTableActionMap().get(REDOACTION).setEnabled(undomanager.canRedo());
    }

    public ActionMap getTableActionMap() {
      return actionmap;
    }

    /**
     * update whenever a new imported table has been added.
     */
    public void update(Observable o, Object arg)
    {
      Table model;
      // The argument is a table name. If the controller still has a table by that name a frame is
      // built for it, otherwise that name's frame is dropped from the working set.
      if((model = systemui.getController().tc_GetTable((String)arg)) != null) {
        TableUI table = new TableUI((String)arg, model);
	// Listening to the frame lets internalFrameClosing record its closing as a delete.
	table.addInternalFrameListener(this);
	// Every frame shares the single direct-selection popup.
	table.setTablePopupMenu(directselectionmenu);
        tablesystemdesktoppane.add(table, BorderLayout.CENTER);
	try {
	  // Makes the new frame the active one before it joins the working set, so listeners notified
	  // by the set already find it selected. A veto from setSelected is only printed.
	  table.setSelected(true);
        } catch(Exception e) {e.printStackTrace(System.err);}
	//add into the tableuiset
        _workingtableui.add(table);
      } else {
	// Removes the frame entry by name when the controller no longer holds that table.
	_workingtableui.removeTableUI((String)arg);
      }
    }

    public void contentsChanged(ListDataEvent e) 
    {
      // Runs on every contents change of the working set. Table-dependent actions are enabled only
      // while some frame is selected, which keeps their getSelectedTableUI calls from receiving
      // null.
      if(getSelectedTableUI() != null) {
        setTableUIDependentToolBarButtonEnabled(true);
      } else {
        setTableUIDependentToolBarButtonEnabled(false);
      }
    }

    /**
     * Additions and removals alone do not change the action states here.
     */
    public void intervalAdded(ListDataEvent e) {}
    public void intervalRemoved(ListDataEvent e) {}

    public void dragEnter(DropTargetDragEvent dtde) {
      // Entering uses the same acceptance test as moving over the pane.
      dragOver(dtde);
    }

    public void dragExit(DropTargetEvent dte) {}
    public void dragOver(DropTargetDragEvent dtde) {
      // A drag is accepted as a copy only while the input system's table list has focus and a
      // selected item, which ties the drag to that list.
      if(systemui.getInputSystemTableList().isFocusOwner() && systemui.getInputSystemTableList().getSelectedValue() != null)
      dtde.acceptDrag(DnDConstants.ACTION_COPY);
      else
	dtde.rejectDrag();
    }

    public void drop(DropTargetDropEvent dtde) {
      // Repeats the drag test at drop time, since focus or selection may have changed.
      if(systemui.getInputSystemTableList().isFocusOwner() && systemui.getInputSystemTableList().getSelectedValue() != null) {
        dtde.acceptDrop(DnDConstants.ACTION_COPY);
        String source = (String)systemui.getInputSystemTableList().getSelectedValue();
        String name = source;
        // On a name clash the user is prompted until the name is non-empty and unused, or the user
        // cancels. Dropping "sales" while "sales" exists asks for another name, such as "sales2".
        if(getController().tc_GetTable(name) != null) {
		do {
			name = JOptionPane.showInputDialog("The table " + name
					+ " exits.\nPlease rename the imported table.");
		} while(name != null && (name.equals("") || getController().tc_GetTable(name) != null));
	}
        // Cancel leaves name null and skips the import, but the drop is still reported complete.
        // On success the source gets a listener before ImportCommand runs.
        if(name != null) {
          //listen to the table's change
	  systemui.getController().ic_GetTable(source).addTableModelListener(this);

	  executeAndAddCommand(new ImportCommand(systemui.getController(), getCommandHistory(),
			  source, name));
        }
        // Reports the drop as successful whether or not an import ran.
        dtde.dropComplete(true);
      } else {
	dtde.rejectDrop();
      }
    }
    
    public void dropActionChanged(DropTargetDragEvent dtde) {}

    /**
     * called when some tables that import tables has been changed.
     */
    public void tableChanged(TableModelEvent e) {
	    // Runs when an imported source table changes. If any recorded command names that table in
	    // its "source_name" attribute, as an import does, every table is dropped and the whole
	    // history is replayed so derived tables are rebuilt from the new source data. If nothing
	    // matches, nothing is replayed.
	    String name = ((Table)e.getSource()).getName();
	    // The event source is cast to Table. The filter collects the commands whose "source_name"
	    // equals that table's name.
	    java.util.List l = commandhistory.getContent(new TableCommandFilter("source_name", name));
	    if(l.size() > 0) {
		    //remove all global changed
		    getController().tc_TableDeleteAll();

		    // getChildren returns all recorded commands in order. Each is cast to TableCommand and
		    // executed again without being added to the UndoManager.
		    l = commandhistory.getChildren();
		    for(int i = 0; i < l.size(); i++) {
			    ((TableCommand)l.get(i)).execute();
		    }
	    }
    }

    /**
     * Activation changes need no handling here, because selection-dependent state is refreshed
     * through the working set's contentsChanged.
     */
    public void internalFrameActivated(InternalFrameEvent e) {}

    public void internalFrameClosed(InternalFrameEvent e) {}

    /**
     * Closing a frame is recorded as a DeleteCommand on its title, so closing can be undone like
     * the Delete action.
     */
    public void internalFrameClosing(InternalFrameEvent e) {
	    String name = e.getInternalFrame().getTitle();
	    executeAndAddCommand(new DeleteCommand(systemui.getController(), getCommandHistory(),
				    name));
    }

    public void internalFrameDeactivated(InternalFrameEvent e) {}
    public void internalFrameDeiconified(InternalFrameEvent e) {}
    public void internalFrameIconified(InternalFrameEvent e) {}
    public void internalFrameOpened(InternalFrameEvent e) {}
}
