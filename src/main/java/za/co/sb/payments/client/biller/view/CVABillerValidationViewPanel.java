/*
 * Shows a biller's validation rules in a fixed-size table inside one sub-panel, built lazily the
 * first time it is needed. The mode is chosen once, when the table is built. If the biller's rule
 * list holds no rules, the table lets the user add rows, remove rows and open a popup for each
 * rule. Otherwise the rows are filled from the biller's rules, eight columns are disabled, and a
 * click on the details column first records the matching rule object and then fires a popup action
 * through the shared flow controller. Row keys come from one counter shared by both row builders.
 */
package za.co.sb.payments.client.biller.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.ExternalTableCellEditorProvider;
import za.co.sb.core.client.components.table.ExternalTableCellRendererProvider;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.editors.SBExternalEditor3;
import za.co.sb.core.client.components.table.renderers.SBExternalRenderer3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.biller.to.BillerRuleDetailsTO;
import za.co.sb.payments.biller.to.BillerTO;
import za.co.sb.payments.biller.to.BillerValidationRuleListTO;
import za.co.sb.payments.biller.to.BillerValidationRuleTO;

public class CVABillerValidationViewPanel extends SBPanel implements ScreenComponent {
	private SBScrollableTable3 scrollableTable = null;
	/**
	 * Counter for row keys, incremented after each read by getTableList and populateTable, so keys
	 * run KEYVALUE1, KEYVALUE2, and so on, and never repeat within one panel.
	 */
	private int initial = 1;
	private SBPanel validationSubPanel = null;
	/**
	 * Holds the rule name read from the last details click, and is exposed through its getter and
	 * setter.
	 */
	String validationRules;

	/**
	 * WIDTH and HEIGHT are used as the minimum, preferred and maximum size, so the scroll pane
	 * stays at 1000 by 300.
	 */
	private static final int WIDTH = 1000;

	/**
	 * Message key for the runtime exception thrown when building the table fails.
	 */
	private static final String ERR_LOADING_FAILURE12 = "ERRloadingFailure";

	/**
	 * Written by both the renderer and the editor each time they load an icon; it holds only the
	 * most recently scaled image.
	 */
	Image image;
	private static final int HEIGHT = 300;
	/**
	 * Only stored and returned through its accessors in this class.
	 */
	BillerValidationRuleListTO prepareBillerValidationRuleListTO;
	BillerValidationRuleListTO billerValidationRuleListTO = new BillerValidationRuleListTO();
	/**
	 * Set to the rule at the clicked row before a popup action fires in view mode, and read back
	 * through getBillerValidationRuleTO.
	 */
	private BillerValidationRuleTO billerValidationRules = new BillerValidationRuleTO();

	BillerTO billerTO = new BillerTO();
	/**
	 * Becomes true once any Complex rule has a positive test entry with no reference name, and
	 * nothing here resets it; it then disables details for every Complex rule row.
	 */
	private boolean complexTest = false;

	/**
	 * The rule list is read from the biller before initialize, because building the table branches
	 * on that biller's rule list.
	 */
	public CVABillerValidationViewPanel(BillerTO billerTO) {
		this.billerTO = billerTO;
		billerValidationRuleListTO = billerTO.getBillerValidationRuleListTO();

		initialize();
	}

	/**
	 * Calls initialize again; the sub-panel and table getters are lazy, so the same sub-panel
	 * instance is added each time.
	 */
	@Override
	public void initializeAndLayoutComponents() {
		initialize();
	}

	/**
	 * Gives the single sub-panel all spare space in both directions.
	 */
	protected void initialize() {
		FluentGridBagHelper helper = new FluentGridBagHelper(this);
		setLayout(new GridBagLayout());
		helper.weightX(1).weightY(1).fillBoth().add(getValidationSubPanel());
	}

	/**
	 * Lazy: the first call builds the sub-panel and wraps the table in it, and later calls return
	 * the same instance.
	 */
	public SBPanel getValidationSubPanel() {
		if (validationSubPanel == null) {
			validationSubPanel = new SBPanel();
			FluentGridBagHelper helper = new FluentGridBagHelper(validationSubPanel);
			helper.weightX(1).weightY(1).fillBoth().add(getScrollableTable());
		}
		return validationSubPanel;
	}

	/**
	 * Builds a one-row list for a new blank rule, with the rule preset to Current / Cheque. With
	 * initial at 3, the row key is KEYVALUE3 and initial becomes 4.
	 */
	public List<Data> getTableList() {
		int keyGenerator = initial++;
		String key = "KEYVALUE" + keyGenerator;
		List<Data> dataList = new ArrayList<Data>();
		Data newRow = new DataImpl();
		newRow.addValue("KeyValue", key);
		newRow.addValue("mandatoryField", "");
		newRow.addValue("companyName", "");
		newRow.addValue("hintText", "");
		newRow.addValue("validationRule", "Current / Cheque");
		newRow.addValue("validationDetails", "More");
		newRow.addValue("default", "");
		newRow.addValue("billerAdd", "                +");
		newRow.addValue("billerremove", "                -");
		dataList.add(newRow);

		return dataList;
	}

	/**
	 * Builds the table on the first call and returns the cached one afterwards. Any exception
	 * during the build is wrapped, so callers see only the runtime exception.
	 */
	public SBScrollableTable3 getScrollableTable() {
		try {
			int i = 0;
			if (scrollableTable == null) {
				// The column layout comes from a table definition resource on the context class
				// loader.
				SBTable3 table = new SBTable3(Thread.currentThread().getContextClassLoader()
						.getResourceAsStream("pay_billerRequestView.xml"));
				// The field is assigned before populateTable and updateTable run, because both
				// call this method again; with the field set, that call returns this instance
				// instead of building another.
				scrollableTable = new SBScrollableTable3(table);
				scrollableTable.setMinimumSize(new Dimension(WIDTH, HEIGHT));
				scrollableTable.setPreferredSize(new Dimension(WIDTH, HEIGHT));
				scrollableTable.setMaximumSize(new Dimension(WIDTH, HEIGHT));
				// The same icon-label logic serves both painting and editing, for the add and
				// remove columns.
				scrollableTable.getSBTable3().setExternalTableCellRendererProvider(new ValidationAddCellRenderer());
				scrollableTable.getSBTable3().setExternalTableCellEditorProvider(new ValidationAddCellEditor());
				// A null rule list selects the editable new-entry mode; any list, even an empty
				// one, selects view mode.
				if (billerTO.getBillerValidationRuleListTO().getBillerValidationRule() == null) {
					// With no rule names to supply, the combo renderer is created without a list.
					scrollableTable.getSBTable3().setComboRendererDataProvider(new ValidationTypeComboBoxRenderer());
					scrollableTable.getSBTable3().getTableModel().addTableModelListener(new TableModelListener() {

						@Override
						public void tableChanged(TableModelEvent e) {
							// Column 5 opens the popup for the chosen rule, 6 adds a row, 7 removes the selected row
							if (e.getType() == TableModelEvent.UPDATE) {
								if (scrollableTable.getSBTable3().getSelectedColumn() == 5) {
									// Reads the rule name from the selected row, not from the row
									// in the event.
									validationRules = scrollableTable.getSBTable3().getValueAt(
											scrollableTable.getSBTable3().getSelectedRow(), "validationRule")
											.toString();
									// Each name is tested on its own, ignoring case, and at most
									// one matches; a name with no entry here, such as the default
									// Current / Cheque, fires no action.
									if ("Modulus check".equalsIgnoreCase(validationRules)) {
										FlowFactory.getInstance().getFlowController()
												.fireAction("modulusCheckPopup");
									}
									if ("Modulus check & Alphanumeric".equalsIgnoreCase(validationRules)) {
										FlowFactory.getInstance().getFlowController()
												.fireAction("modulusAlphaNumericPopup");
									}
									if ("Range Check".equalsIgnoreCase(validationRules)) {
										FlowFactory.getInstance().getFlowController().fireAction("rangeCheckPopup");
									}
									if ("Modulus check & Special Check".equalsIgnoreCase(validationRules)) {
										FlowFactory.getInstance().getFlowController()
												.fireAction("modulusSpecialCheckPopup");
									}
									if ("Alphanumeric".equalsIgnoreCase(validationRules)) {
										FlowFactory.getInstance().getFlowController().fireAction("alphaNumericPopup");
									}
									if ("Special check".equalsIgnoreCase(validationRules)) {
										FlowFactory.getInstance().getFlowController().fireAction("specialCheckPopup");
									}
									if ("Complex rule".equalsIgnoreCase(validationRules)) {
										FlowFactory.getInstance().getFlowController().fireAction("complexPopup");
									}
									if ("Database".equalsIgnoreCase(validationRules)) {
										FlowFactory.getInstance().getFlowController().fireAction("databasePopup");
									}
								}
								if (scrollableTable.getSBTable3().getSelectedColumn() == 6) {
									// Appends a fresh blank row with the next key from the
									// counter.
									scrollableTable.getSBTable3().getTableModel().insertData(getTableList());
								}
								if (scrollableTable.getSBTable3().getSelectedColumn() == 7) {
									// Removes whichever row is selected at the time of the update
									// event.
									scrollableTable.getSBTable3().getTableModel()
											.removeRow(scrollableTable.getSBTable3().getSelectedRow());
								}
							}

						}
					});

				} else {
					// populateTable also sets the combo renderer from the loaded rule names,
					// before the rows are handed to the table.
					scrollableTable.getSBAbstractTable3().setData(populateTable());
					// Installs the enable and edit rules, which depend on complexTest as set
					// during populateTable.
					updateTable();
					billerTO.getBillerValidationRuleListTO().getBillerValidationRule();
					scrollableTable.getSBTable3().getTableModel().addTableModelListener(new TableModelListener() {

						@Override
						public void tableChanged(TableModelEvent e) {
							if (e.getType() == TableModelEvent.UPDATE) {
								// In view mode only the details column reacts; add and remove are
								// not handled by this listener.
								if (scrollableTable.getSBTable3().getSelectedColumn() == 5) {
									validationRules = scrollableTable.getSBTable3().getValueAt(
											scrollableTable.getSBTable3().getSelectedRow(), "validationRule")
											.toString();
									if ("Modulus check".equalsIgnoreCase(validationRules)) {
										// Assumes table row n is rule n of the list read in the
										// constructor, since populateTable adds rows in list
										// order; if rows are reordered, the wrong rule is
										// recorded.
										setBillerValidationRuleTO(
												billerValidationRuleListTO.getBillerValidationRule().get(
														scrollableTable.getSBTable3().getSelectedRow()));

										FlowFactory.getInstance().getFlowController()
												.fireAction("modulusCheckPopup");

									}
									if ("Modulus check & Alphanumeric".equalsIgnoreCase(validationRules)) {
										setBillerValidationRuleTO(
												billerValidationRuleListTO.getBillerValidationRule().get(
														scrollableTable.getSBTable3().getSelectedRow()));
										FlowFactory.getInstance().getFlowController()
												.fireAction("modulusAlphaNumericPopup");
									}
									if ("Range Check".equalsIgnoreCase(validationRules)) {
										setBillerValidationRuleTO(
												billerValidationRuleListTO.getBillerValidationRule().get(
														scrollableTable.getSBTable3().getSelectedRow()));
										FlowFactory.getInstance().getFlowController().fireAction("rangeCheckPopup");
									}
									if ("Modulus check & Special Check".equalsIgnoreCase(validationRules)) {
										setBillerValidationRuleTO(
												billerValidationRuleListTO.getBillerValidationRule().get(
														scrollableTable.getSBTable3().getSelectedRow()));
										FlowFactory.getInstance().getFlowController()
												.fireAction("modulusSpecialCheckPopup");
									}
									if ("Alphanumeric".equalsIgnoreCase(validationRules)) {
										setBillerValidationRuleTO(
												billerValidationRuleListTO.getBillerValidationRule().get(
														scrollableTable.getSBTable3().getSelectedRow()));
										FlowFactory.getInstance().getFlowController().fireAction("alphaNumericPopup");
									}
									if ("Special check".equalsIgnoreCase(validationRules)) {
										setBillerValidationRuleTO(
												billerValidationRuleListTO.getBillerValidationRule().get(
														scrollableTable.getSBTable3().getSelectedRow()));
										FlowFactory.getInstance().getFlowController().fireAction("specialCheckPopup");
									}
									if ("Complex rule".equalsIgnoreCase(validationRules)) {
										setBillerValidationRuleTO(
												billerValidationRuleListTO.getBillerValidationRule().get(
														scrollableTable.getSBTable3().getSelectedRow()));
										FlowFactory.getInstance().getFlowController().fireAction("complexPopup");
									}
									if ("Database".equalsIgnoreCase(validationRules)) {
										setBillerValidationRuleTO(
												billerValidationRuleListTO.getBillerValidationRule().get(
														scrollableTable.getSBTable3().getSelectedRow()));
										FlowFactory.getInstance().getFlowController().fireAction("databasePopup");
									}
								}

							}

						}
					});
					i++;
				}
			}
		} catch (Exception e) {
			// Keeps the cause attached, under the loading-failure message key.
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE12, e);
		}
		return scrollableTable;
	}

	/**
	 * Returns null until a details click has happened.
	 */
	public String getValidationRules() {
		return validationRules;
	}

	public void setValidationRules(String validationRules) {
		this.validationRules = validationRules;
	}

	public BillerValidationRuleListTO getPrepareBillerValidationRuleListTO() {
		return prepareBillerValidationRuleListTO;
	}

	public void setPrepareBillerValidationRuleListTO(
			BillerValidationRuleListTO prepareBillerValidationRuleListTO) {
		this.prepareBillerValidationRuleListTO = prepareBillerValidationRuleListTO;
	}

	/**
	 * No initialization data is supplied; the panel gets its data from the biller passed to the
	 * constructor.
	 */
	@Override
	public Object fetchInitializationData() {
		return null;
	}

	@Override
	public void setInitializationDataOnScreen(Object dataFromFetch) {

	}

	@Override
	public void notifyAction(String actionKey) {

	}

	/**
	 * A single label, reused for every edited cell, whose icon is set from the cell's data key.
	 */
	public class ValidationAddCellEditor extends SBLabel
			implements ExternalTableCellEditorProvider {
		@Override
		public Component getTableCellEditorComponent(SBAbstractTable3 table3, Object value, String dataKey,
				Data dataForRow, SBExternalEditor3 externalEditor) {
			// Keys are matched ignoring case: plus.png for billerAdd, minus.png for billerRemove,
			// and for any other key the label keeps whatever icon it last had.
			if (dataKey.equalsIgnoreCase("billerAdd")) {
				try {
					image = ImageIO
							.read(Thread.currentThread().getContextClassLoader().getResource("icon/plus.png"))
							.getScaledInstance(15, 10, 100);
				} catch (IOException e) {
					// If the icon cannot be read, the cell gets no editor component.
					return null;
				}
				ImageIcon imageIcon = new ImageIcon(image);
				setIcon(imageIcon);
			} else if (dataKey.equalsIgnoreCase("billerRemove")) {

				try {
					image = ImageIO
							.read(Thread.currentThread().getContextClassLoader().getResource("icon/minus.png"))
							.getScaledInstance(15, 10, 100);
				} catch (IOException e) {
					return null;
				}
				ImageIcon imageIcon = new ImageIcon(image);
				setIcon(imageIcon);

			}
			return this;
		}

		/**
		 * The edited value is the label itself, not the cell's text.
		 */
		@Override
		public Object getCellEditorValue(Component displayedComponent) {
			return this;
		}

	}

	/**
	 * Paints cells with the same icon choice and the same failure handling as the editor above.
	 */
	public class ValidationAddCellRenderer extends SBLabel implements ExternalTableCellRendererProvider {
		@Override

		public Component getTableCellRendererComponent(SBAbstractTable3 table3, Object value, String dataKey,
				Data dataForRow, SBExternalRenderer3 externalRenderer) {
			if (dataKey.equalsIgnoreCase("billerAdd")) {
				try {
					image = ImageIO
							.read(Thread.currentThread().getContextClassLoader().getResource("icon/plus.png"))
							.getScaledInstance(15, 10, 100);
				} catch (IOException e) {
					return null;
				}
				ImageIcon imageIcon = new ImageIcon(image);
				setIcon(imageIcon);
			} else if (dataKey.equalsIgnoreCase("billerRemove")) {

				try {
					image = ImageIO
							.read(Thread.currentThread().getContextClassLoader().getResource("icon/minus.png"))
							.getScaledInstance(15, 10, 100);
				} catch (IOException e) {
					return null;
				}
				ImageIcon imageIcon = new ImageIcon(image);
				setIcon(imageIcon);

			}
			return this;
		}
	}

	/**
	 * Turns each rule of the biller into a table row, in list order, using the counter for keys.
	 * It also collects the rule names and gives them to the table's combo renderer. Rows carry the
	 * reference name and length, which getTableList does not set.
	 */
	public List populateTable() {
		List dataList = new ArrayList();
		List<String> validationRuleList = new ArrayList<String>();
		for (BillerValidationRuleTO dto : billerTO.getBillerValidationRuleListTO().getBillerValidationRule()) {
			Data data = new DataImpl();
			int keyGenerator = initial++;
			// Any positive test entry with a null reference name sets complexTest, which then
			// stays true for all later rows.
			if ("Complex rule".equalsIgnoreCase(dto.getValidationRule())) {
				for (BillerRuleDetailsTO testCheck : dto.getPositiveTestData()) {
					if (testCheck.getReferenceName() == null) {
						complexTest = true;
					}
				}
				// Installs the controller again so it sees the updated flag; getScrollableTable
				// returns the cached table here.
				updateTable();
			}
			String key = "KEYVALUE" + keyGenerator;
			data.addValue("KeyValue", key);
			data.addValue("referenceName", dto.getReferenceName());
			data.addValue("hintText", dto.getHintText());
			data.addValue("default", dto.getDefaultCheckBox());
			data.addValue("mandatoryField", dto.getMandatory());
			String billerValidationRule = dto.getValidationRule();
			// Kept in row order, so the combo renderer gets one name for each row.
			validationRuleList.add(billerValidationRule);
			data.addValue("validationRule", dto.getValidationRule());
			data.addValue("length", dto.getReferenceLength());
			data.addValue("validationDetails", "More");
			data.addValue("billerAdd", "                +");
			data.addValue("billerremove", "                -");
			data.addValue("sequenceNo", String.valueOf(dto.getSequenceNo()));
			dataList.add(data);
		}
		// Replaces the renderer set before, so the combo shows only the names found in this
		// biller's rules.
		getScrollableTable().getSBTable3().setComboRendererDataProvider(
				new ValidationTypeComboBoxRenderer(validationRuleList));
		return dataList;
	}

	/**
	 * Installs the controller that decides, for each cell, whether it is enabled and whether it is
	 * editable.
	 */
	public void updateTable() {
		getScrollableTable().getSBTable3().setEditableCellController(new EditableCellController() {

			@Override
			public boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow,
					SBAbstractTable3 source) {
				// status is always false, so every column checked before reading the row's rule
				// returns disabled for every row.
				if ("validationRule".equalsIgnoreCase(colDataKey)) {
					Boolean status = false;
					if (!status) {
						return false;
					}
				}
				if ("referenceName".equalsIgnoreCase(colDataKey)) {
					Boolean status = false;
					if (!status) {
						return false;
					}
				}

				if ("hintText".equalsIgnoreCase(colDataKey)) {
					Boolean status = false;
					if (!status) {
						return false;
					}
				}
				if ("billerAdd".equalsIgnoreCase(colDataKey)) {
					Boolean status = false;
					if (!status) {
						return false;
					}
				}

				if ("billerremove".equalsIgnoreCase(colDataKey)) {
					Boolean status = false;
					if (!status) {
						return false;
					}
				}
				if ("length".equalsIgnoreCase(colDataKey)) {
					Boolean status = false;
					if (!status) {
						return false;
					}
				}
				if ("default".equalsIgnoreCase(colDataKey)) {
					Boolean status = false;
					if (!status) {
						return false;
					}
				}
				if ("mandatoryField".equalsIgnoreCase(colDataKey)) {
					Boolean status = false;
					if (!status) {
						return false;
					}
				}

				// The details column is judged by the rule stored in the same row.
				String combobox = (String) getScrollableTable().getSBTable3().getTableModel().getValueAt(row,
						"validationRule");
				// An indicator of NV disables details on every row, whatever the rule.
				if ("validationDetails".equalsIgnoreCase(colDataKey)
						&& billerTO.getBillerValidationIndicator().equalsIgnoreCase("NV")) {

					return false;
				}

				if ("validationDetails".equalsIgnoreCase(colDataKey) && "Database".equalsIgnoreCase(combobox)) {
					return false;
				}
				if ("validationDetails".equalsIgnoreCase(colDataKey) && "Complex rule".equalsIgnoreCase(combobox)
						&& complexTest) {
					return false;
				}
				if ("validationDetails".equalsIgnoreCase(colDataKey) && "No validation".equalsIgnoreCase(combobox)) {
					return false;
				}

				// For example, a Range Check row whose biller indicator is not NV keeps details
				// enabled, and so does a Complex rule row while complexTest is still false.
				return true;
			}

			// Only the rule and sequence columns are read-only; every other column is reported
			// editable, even when disabled above.
			@Override
			public boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow,
					SBAbstractTable3 source) {
				if ("validationRule".equalsIgnoreCase(colDataKey)) {
					Boolean status = false;
					if (!status) {
						return false;
					}
				}
				if ("sequenceNo".equalsIgnoreCase(colDataKey)) {

					return false;
				}

				return true;
			}
		});
	}

	/**
	 * Returns the rule recorded at the last view-mode details click, or the empty instance the
	 * field starts with.
	 */
	public BillerValidationRuleTO getBillerValidationRuleTO() {
		return billerValidationRules;
	}

	public void setBillerValidationRuleTO(BillerValidationRuleTO billerValidationRuleTO) {
		this.billerValidationRules = billerValidationRuleTO;
	}
}
