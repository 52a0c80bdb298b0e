/*
 * Builds a fixed-size panel holding one scrollable table of input parameter rows for the given
 * biller, with the table's columns loaded from the resource "pay_inputParametersTable.xml". If the
 * biller has no rule list, the table starts with one blank row, and a model listener adds or
 * removes rows when updates arrive from selected column 3 or 4. Otherwise, one row is built per
 * rule and an editable cell controller is installed. Two inner classes draw the add and remove
 * cells as plus and minus icons. Both write the outer image field, so only the last image loaded
 * is kept there.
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
import za.co.sb.payments.biller.to.BillerInputParameterRuleTO;
import za.co.sb.payments.biller.to.BillerTO;

public class CVAInputParameterDetailsViewPanel extends SBPanel implements
		ScreenComponent {

	/**
	 * Built once by getScrollableTable and reused after that; every later call returns this same
	 * instance.
	 */
	private SBScrollableTable3 scrollableTable = null;
	/**
	 * Built lazily by getValidationSubPanel and wraps the scrollable table.
	 */
	private SBPanel validationSubPanel = null;

	/**
	 * Used as the minimum, preferred and maximum size alike, so the table area stays at 1000 by
	 * 300.
	 */
	private static final int WIDTH = 1000;
	private static final int HEIGHT = 300;

	/**
	 * Data keys for the columns of each row; the renderer, the editor and the cell controller all
	 * compare them ignoring case.
	 */
	private static final String MANDATORY_FIELD = "mandatoryField";
	private static final String DYNAMIC_REFERENCE = "dynamicReference";
	private static final String HINT_TEXT = "hintText";
	private static final String REFERENCE_NAME = "referenceName";
	private static final String BILLER_ADD = "billerAdd";
	private static final String BILLER_REMOVE = "billerremove";
	private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";

	/**
	 * Shared by both inner classes and overwritten on each render or edit of an add or remove
	 * cell.
	 */
	Image image;

	/**
	 * This default instance is replaced by the constructor argument. A null argument makes
	 * getScrollableTable fail, and the failure is wrapped in a TanzaniteRuntimeException.
	 */
	BillerTO billerTO = new BillerTO();

	/**
	 * billerTO must be assigned before initialize runs, because building the table reads its rule
	 * list.
	 */
	public CVAInputParameterDetailsViewPanel(final BillerTO billerTO) {
		this.billerTO = billerTO;
		initialize();
	}

	/**
	 * Repeats the layout only; the sub-panel and the table are cached, so no new table or listener
	 * is created.
	 */
	public void initializeAndLayoutComponents() {
		initialize();
	}

	protected void initialize() {

		final FluentGridBagHelper helper = new FluentGridBagHelper(this);

		setLayout(new GridBagLayout());

		// The sub-panel gets weight 1 in both directions and fills the whole panel.
		helper.weightX(1).weightY(1).fillBoth().add(getValidationSubPanel());
	}

	
	/**
	 * This method initializes validationSubPanel
	 * 
	 * @return SBPanel
	 */
	@SuppressWarnings("unchecked")
	public SBPanel getValidationSubPanel() {

		if (validationSubPanel == null) {
			validationSubPanel = new SBPanel();

			final FluentGridBagHelper helper = new FluentGridBagHelper(
					validationSubPanel);

			helper.weightX(1).weightY(1).fillBoth().add(getScrollableTable());

		}
		return validationSubPanel;
	}

	
	/**
	 * Builds a list holding a single empty input parameter row with the add
	 * and remove cells.
	 * 
	 * @return the list with the new row
	 */
	public List<Data> getTableList() {
		// Returns a new list each time, holding one row with blank data values and padded "+" and
		// "-" texts in the add and remove cells.
		final List<Data> dataList = new ArrayList<Data>();
		final Data newRow = new DataImpl();
		newRow.addValue(MANDATORY_FIELD, "");
		newRow.addValue(REFERENCE_NAME, "");
		newRow.addValue(HINT_TEXT, "");
		newRow.addValue(DYNAMIC_REFERENCE, "");
		newRow.addValue(BILLER_ADD, "                +");
		newRow.addValue(BILLER_REMOVE, "                -");
		dataList.add(newRow);
		return dataList;
	}

	/**
	 * This method initializes scrollableTable
	 * 
	 * @return SBScrollableTable3
	 */
	public SBScrollableTable3 getScrollableTable() {
		SBTable3 table;
		try {
			// The branch below runs only on the first call, so the listener or controller is
			// attached exactly once.
			if (scrollableTable == null) {
				// Any exception while building, including a missing or unreadable table
				// definition, is caught below and rethrown with the loading-failure key.
				table = new SBTable3(Thread.currentThread()
						.getContextClassLoader().getResourceAsStream(
								"pay_inputParametersTable.xml"));
				scrollableTable = new SBScrollableTable3(table);
				scrollableTable.setMinimumSize(new Dimension(WIDTH, HEIGHT));
				scrollableTable.setPreferredSize(new Dimension(WIDTH, HEIGHT));
				scrollableTable.setMaximumSize(new Dimension(WIDTH, HEIGHT));

				scrollableTable.getSBTable3().setExternalTableCellRendererProvider(
						new ValidationAddCellRenderer());
				scrollableTable.getSBTable3().setExternalTableCellEditorProvider(
						new ValidationAddCellEditor());
				
				// No rule list means entry mode with add and remove behaviour. A present list
				// means the rows are filled from it and the cell controller is applied.
				if (billerTO.getBillerInputParameterRuleListTO() == null) {
					scrollableTable.getSBTable3().getTableModel().addTableModelListener(
							new TableModelListener() {

								// The table is re-enabled on every model event. Only UPDATE events
								// act on rows: selected column 3 appends one blank row, and
								// selected column 4 removes the selected row.
								public void tableChanged(final TableModelEvent event) {
									scrollableTable.getSBTable3().setEnabled(true);
									if (event.getType() == TableModelEvent.UPDATE) {
										if (scrollableTable.getSBTable3()
												.getSelectedColumn() == 3)
											scrollableTable.getSBTable3().getTableModel()
													.insertData(getTableList());
										if (scrollableTable.getSBTable3()
												.getSelectedColumn() == 4)
											scrollableTable.getSBTable3().getTableModel()
													.removeRow(
															scrollableTable.getSBTable3().getSelectedRow());

									}
								}
							});
					scrollableTable.getSBTable3().getTableModel().insertData(getTableList());
				} else {
					// updateTable calls getScrollableTable again, but scrollableTable is already
					// non-null at this point, so the call returns at once without recursing.
					scrollableTable.getSBAbstractTable3().setData(populateTable());
					updateTable();
				}
			}
		} catch (Exception e) {
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
		}
		return scrollableTable;
	}

	/**
	 * Editor for the add and remove cells: the label itself is returned with a plus or minus icon
	 * scaled to 15 by 10. For any other key the label keeps whatever icon it had before, and on an
	 * IOException null is returned. A missing icon resource makes ImageIO.read throw
	 * IllegalArgumentException, which is not caught here.
	 */
	public class ValidationAddCellEditor extends SBLabel implements
			ExternalTableCellEditorProvider {
		public ValidationAddCellEditor() {
		}

		public Component getTableCellEditorComponent(SBAbstractTable3 table3,
				Object value, String datakey, Data dataForRow,
				SBExternalEditor3 externalEditor) {

			if (datakey.equalsIgnoreCase(BILLER_ADD)) {
				try {
					image = ImageIO.read(Thread.currentThread()
							.getContextClassLoader().getResource(
									"icon/plus.png"))
							.getScaledInstance(15, 10, 100);
				} catch (IOException e) {
					return null;
				}
				final ImageIcon imageIcon = new ImageIcon(image);

				setIcon(imageIcon);

			} else if (datakey.equalsIgnoreCase(BILLER_REMOVE)) {
				try {
					image = ImageIO.read(Thread.currentThread()
							.getContextClassLoader().getResource(
									"icon/minus.png"))
							.getScaledInstance(15, 10, 100);
				} catch (IOException e) {
					return null;
				}
				final ImageIcon imageIcon = new ImageIcon(image);
				setIcon(imageIcon);
			}

			return this;
		}

		/**
		 * The editor's value is the label component itself, not the cell's data value.
		 */
		public Object getCellEditorValue(Component displayedComponent) {
			return this;
		}
	}

	/**
	 * Renderer with the same icon choice as the editor: plus for the add key, minus for the remove
	 * key. It also returns null on an IOException.
	 */
	public class ValidationAddCellRenderer extends SBLabel implements
			ExternalTableCellRendererProvider {

		public ValidationAddCellRenderer() {

		}

		public Component getTableCellRendererComponent(SBAbstractTable3 table3,
				Object value, String datakey, Data dataForRow,
				SBExternalRenderer3 externalRenderer) {

			if (datakey.equalsIgnoreCase(BILLER_ADD)) {
				try {
					image = ImageIO.read(Thread.currentThread()
							.getContextClassLoader().getResource(
									"icon/plus.png"))
							.getScaledInstance(15, 10, 100);
				} catch (IOException e) {
					return null;
				}
				final ImageIcon imageIcon = new ImageIcon(image);

				setIcon(imageIcon);

			} else if (datakey.equalsIgnoreCase(BILLER_REMOVE)) {
				try {
					image = ImageIO.read(Thread.currentThread()
							.getContextClassLoader().getResource(
									"icon/minus.png"))
							.getScaledInstance(15, 10, 100);
				} catch (IOException e) {
					return null;
				}
				final ImageIcon imageIcon = new ImageIcon(image);
				setIcon(imageIcon);
			}
			return this;
		}
	}

	/**
	 * The controller disables every cell whose key is one of the six row keys, in any case, and
	 * enables all others. Separately, it makes every column editable except "validationRule".
	 */
	public void updateTable() {
		getScrollableTable().getSBTable3().setEditableCellController(
				new EditableCellController() {
					public boolean shouldCellBeEnabled(int row, String colDataKey,
							Object value, Data dataForRow,
							SBAbstractTable3 source) {

						if (REFERENCE_NAME.equalsIgnoreCase(colDataKey)) {
							return false;
						} else if (HINT_TEXT.equalsIgnoreCase(colDataKey)) {
							return false;
						} else if (BILLER_ADD.equalsIgnoreCase(colDataKey)){
							
							return false;
						} else if (BILLER_REMOVE.equalsIgnoreCase(colDataKey)){
							
							return false;
						}
						else return MANDATORY_FIELD.equalsIgnoreCase(colDataKey)?
								false : DYNAMIC_REFERENCE.equalsIgnoreCase(colDataKey)?
										false :true;

					}

					public boolean shouldCellBeEditable(int row, String colDataKey,
							Object value, Data dataForRow,
							SBAbstractTable3 source) {
						
						if ("validationRule".equalsIgnoreCase(colDataKey))
							return false;
						else
							return true;
					}
				});
	}
	
	/**
	 * Called only when the rule list is non-null. It creates one row per rule, in list order,
	 * copying mandatory, label, hint and dynamic reference, plus the same add and remove texts as
	 * a blank row. A null inner list fails in the loop and is wrapped by getScrollableTable.
	 */
	private List<Data> populateTable()
	{
		final List<Data> dataList = new ArrayList<Data>();
List<BillerInputParameterRuleTO> inputParamIterateList = billerTO.getBillerInputParameterRuleListTO().getInputParametersRule();
for (BillerInputParameterRuleTO inputParamTO : inputParamIterateList){
final Data newRow = new DataImpl();
newRow.addValue(MANDATORY_FIELD, inputParamTO.getMandatory());
newRow.addValue(REFERENCE_NAME, inputParamTO.getDynamicLabel());
newRow.addValue(HINT_TEXT, inputParamTO.getHintText());
newRow.addValue(DYNAMIC_REFERENCE, inputParamTO.getDynamicReference());
newRow.addValue(BILLER_ADD, "                +");
newRow.addValue(BILLER_REMOVE, "                -");


dataList.add(newRow);}
return dataList;

	}
	

	/**
	 * The ScreenComponent callbacks do nothing: no initialization data is fetched, so null is
	 * returned, and set and notify are empty.
	 */
	public Object fetchInitializationData() {
		return null;
	}

	public void setInitializationDataOnScreen(Object dataFromFetch) {
	}

	public void notifyAction(String actionKey) {
	}

}
