/*
 * Swing panel that shows a biller's dynamic reference fields as an editable table, validates them
 * and turns the edited rows back into transfer objects. The caller sets dynamicList and optionally
 * billerExceptionMap; initializeAndLayoutComponents builds the table, then
 * setInitializationDataOnScreen fills it from the entries whose dynamic reference is "true". On
 * the saveRef action, validateScreen checks mandatory, mobile-number and amount cells and collects
 * PRN values, and notifyAction copies the rows into dynamicListTO. The renderer, editor and
 * editable-cell controller let each row edit either its free-text Value or a combo box of
 * comma-separated AdditionalInfo options, and the editor hides or restores the Currency row as the
 * Transaction Type choice changes.
 */
package za.co.sb.payments.client.view;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.PopupAddPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.ExternalTableCellEditorProvider;
import za.co.sb.core.client.components.table.ExternalTableCellRendererProvider;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.editors.SBExternalEditor3;
import za.co.sb.core.client.components.table.renderers.SBExternalRenderer3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.bills.to.BillerExceptionValidationTO;
import za.co.sb.payments.bills.to.DynamicFeildValueTO;
import za.co.sb.payments.bills.to.DynamicFieldValueListTO;
import za.co.sb.payments.bills.to.MyBillsTO;
import za.co.sb.payments.common.client.utils.BillsUtil;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class BillerReferencePopup extends SBPanel implements ScreenComponent, PopupAddPanel {

	protected SBScrollableTable3 tblBillerDetails = null;
	/**
	 * Classpath resource holding the table definition; it is read once, when getBillerTable first
	 * builds the table.
	 */
	InputStream billerTableInputStream = Thread.currentThread().getContextClassLoader()
			.getResourceAsStream("pay_CVABillerRefListTable.xml");
	private SBNavButton addRef = null;
	private SBNavButton cancel = null;
	List<MyBillsTO> billsTOList = null;
	private static final int WIDTH = 70;
	private static final int HEIGHT = 22;
	List<DynamicFeildValueTO> dynamicList = null;
	DynamicFieldValueListTO dynamicListTO = null;
	private static final String BILLER_REF_TABLE = "Bills Reference Table";
	private static final String HINT_TEXT = "HintText";
	private SBPanel tablePanel;
	private SBLabel noteLbl;
	private static final String YES = "true";
	/**
	 * Set to true once saveRef has copied the rows into dynamicListTO; callers read it through
	 * isDynPopup.
	 */
	private boolean dynPopup = false;
	private static final String CAPTURE_ADDITIONAL_INFO = "captureAdditionalInfo";
	private static final String ADDITIONAL_INFO = "AdditionalInfo";
	private static final String VALUE = "Value";
	private static final String BILLERREFERENCE = "BillerReference";
	private static final String MANDATORY = "Mandatory";
	private static final String SAVEREF = "saveRef";
	private static final String MOBILE_NUMBER = "Mobile Number";
	private static final String AMOUNT = "Amount";
	private Map<String, BillerExceptionValidationTO> billerExceptionMap;
	/**
	 * currencyRow and currencyData hold the Currency row removed by the editor's listener, so that
	 * a later selection can put it back at the same index.
	 */
	private int currencyRow;
	private Data currencyData;

	public Map<String, BillerExceptionValidationTO> getBillerExceptionMap() {
		return billerExceptionMap;
	}

	public void setBillerExceptionMap(Map<String, BillerExceptionValidationTO> billerExceptionMap) {
		this.billerExceptionMap = billerExceptionMap;
	}

	/**
	 * Appended to by setupRefTable and populatePRNReference; no method in this class clears it.
	 */
	private List<String> billPRNValuesSelected = new ArrayList<>();

	/**
	 * @return the billPRNValuesSelected
	 */
	public List<String> getBillPRNValuesSelected() {
		return billPRNValuesSelected;
	}

	/**
	 * @param billPRNValuesSelected
	 *            the billPRNValuesSelected to set
	 */
	public void setBillPRNValuesSelected(List<String> billPRNValuesSelected) {
		this.billPRNValuesSelected = billPRNValuesSelected;
	}

	public void processPopupAddResult(Object result) {

	}

	/**
	 * Stacks the note label, the table panel and the OK/cancel button row in rows 1 to 3 of one
	 * column; only the table row gets vertical weight, so it takes the extra height.
	 */
	public void initializeAndLayoutComponents() {
		setLayout(new GridBagLayout());
		GridBagConstraints gcRefLable = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(20, 20, 20, 20), 0, 0);
		add(getRefLable(), gcRefLable);

		GridBagConstraints gcTablePnl = new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0);
		add(getTablePanel(), gcTablePnl);
		GridBagConstraints gcBtn = new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

		add(addTwoButtons(getAddBtn(), getCancel()), gcBtn);
	}

	@Override
	public Object fetchInitializationData() {
		return null;
	}

	public void setInitializationDataOnScreen(Object dataFromFetch) {
		// Relies on initializeAndLayoutComponents having run first, because setupRefTable reads
		// tblBillerDetails directly and a null field would throw there; dynamicList must be set
		// beforehand.
		setupRefTable(dynamicList);
	}

	public void notifyAction(String actionKey) {
		// Only saveRef is handled: the table rows become dynamicListTO and the popup is flagged as
		// saved.
		if (SAVEREF.equalsIgnoreCase(actionKey)) {
			setDynamicValues();
			dynPopup = true;
			setBillPRNValuesSelected(billPRNValuesSelected);

		}
	}

	/**
	 * Returns the biller table, creating it on first use.
	 * 
	 * @return SBScrollableTable3
	 */
	public SBScrollableTable3 getBillerTable() {
		if (tblBillerDetails == null) {
			// The table is built from the XML definition with a tooltip override that reads the
			// hidden HintText column of the hovered row.
			tblBillerDetails = new SBScrollableTable3(new SBTable3(billerTableInputStream) {
				@Override
				public String getToolTipText(MouseEvent mouseEvnt) {
					String tip = null;
					Point mouseEvntPnt = mouseEvnt.getPoint();
					int rowIndex = rowAtPoint(mouseEvntPnt);
					int colIndex = columnAtPoint(mouseEvntPnt);
					int realColumnIndex = convertColumnIndexToModel(colIndex);
					// the hint text is shown as tooltip only on an empty Value cell
					if (realColumnIndex == tblBillerDetails.getSBTable3().getTableModel()
							.getColumnDefinitionIndex(VALUE)) {
						// Any non-empty cell, or a row without hint text, falls back to the
						// table's normal tooltip.
						if ((getValueAt(rowIndex, colIndex) != null && !getValueAt(rowIndex, colIndex).equals(""))
								|| getValueAt(rowIndex, HINT_TEXT) == null) {
							tip = super.getToolTipText(mouseEvnt);
						} else {
							tip = getValueAt(rowIndex, HINT_TEXT).toString();
						}
					} else {
						tip = super.getToolTipText(mouseEvnt);
					}

					return (tip);
				}
			});
			// The custom renderer and editor supply the Mandatory label and the AdditionalInfo
			// combo box; HintText stays hidden, and AdditionalInfo stays hidden until
			// setupRefTable finds a row with options.
			tblBillerDetails.getSBTable3().setExternalTableCellRendererProvider(new ExternalRendererProvider());
			tblBillerDetails.getSBTable3().setExternalTableCellEditorProvider(new ExternalEditorProvider());
			tblBillerDetails.getSBTable3().hideColumn(HINT_TEXT);
			tblBillerDetails.getSBTable3().hideColumn(ADDITIONAL_INFO);
		}
		return tblBillerDetails;
	}

	/**
	 * Method To place the Buttons in the Lower Panel
	 * 
	 * 
	 * @param button1
	 * 
	 * @param button2
	 * 
	 * @return SBPanel
	 */
	public SBPanel addTwoButtons(JButton button1, JButton button2) {
		SBPanel buttonPanel = new SBPanel();
		FluentGridBagHelper helper = new FluentGridBagHelper(buttonPanel);
		// Full horizontal weight pushes the first button to the west edge and the second to the
		// east.
		helper.weightX(1.0f).anchorW().add(button1).anchorE().add(button2);
		return buttonPanel;
	}

	/**
	 * GET the addButton
	 * 
	 * @return SBNavButton
	 */
	public SBNavButton getAddBtn() {
		if (addRef == null) {
			// The action key saveRef is the one validateScreen and notifyAction react to; the
			// cancel button's key "back" triggers the confirmation dialog in validateScreen.
			addRef = new SBNavButton(SAVEREF, "INIok");
			addRef.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		}
		return addRef;
	}

	/**
	 * GET the cancelButton
	 * 
	 * @return SBNavButton
	 */
	public SBNavButton getCancel() {
		if (cancel == null) {
			cancel = new SBNavButton("back", "INIcancel");
		}
		return cancel;
	}

	private SBPanel getTablePanel() {

		if (tablePanel == null) {
			tablePanel = new SBPanel();
			// Use CardLayout for tables
			CardLayout cardLayout = new CardLayout();
			tablePanel.setLayout(cardLayout);
			// Only one card is ever added, so the CardLayout always shows the biller reference
			// table.
			tablePanel.add(getBillerTable(), BILLER_REF_TABLE);
			cardLayout.show(tablePanel, BILLER_REF_TABLE);
			tablePanel.setBorder(new SBI18NTitledBorder("INIBillerReferences"));
		}
		return tablePanel;

	}

	private SBLabel getRefLable() {

		if (noteLbl == null) {
			noteLbl = new SBLabel(Internationalizer.getInstance().retrieveValue("INIBillerRefNote"));
		}
		return noteLbl;

	}

	/**
	 * Converts each matching transfer object into a row keyed by the column names used throughout
	 * the class; a null list produces an empty table.
	 */
	private void setupRefTable(List<DynamicFeildValueTO> dynamicList) {
		Data data = null;
		List<Data> dataList = new ArrayList<Data>();
		if (dynamicList != null) {
			for (DynamicFeildValueTO dynamic : dynamicList) {
				// Entries whose dynamic reference is not the string "true", ignoring case, are
				// skipped and never shown.
				if (dynamic != null && (dynamic.getDynamicReference() != null)
						&& YES.equalsIgnoreCase(dynamic.getDynamicReference().toString())) {
					data = new DataImpl();
					data.addValue("BillerID", dynamic.getBillerId() != null ? dynamic.getBillerId().toString() : null);
					data.addValue("BillerName", dynamic.getBillerName() != null ? dynamic.getBillerName() : null);
					// The label is passed through BillsUtil.setDynamicLabelValues, the same
					// transform validateScreenElements applies when it matches rows back to
					// entries.
					data.addValue(BILLERREFERENCE, dynamic.getDynamicLabel() != null
							? BillsUtil.setDynamicLabelValues(dynamic.getDynamicLabel()) : null);
					data.addValue(VALUE, dynamic.getDynamicValue() != null ? dynamic.getDynamicValue() : null);
					// The initial value of every shown row, null included, is recorded as a
					// selected PRN value.
					billPRNValuesSelected.add(dynamic.getDynamicValue());
					data.addValue(MANDATORY, dynamic.getMandatory() != null ? dynamic.getMandatory() : null);
					data.addValue("dynamicRef",
							dynamic.getDynamicReference() != null ? dynamic.getDynamicReference() : null);
					data.addValue(HINT_TEXT, dynamic.getDynamicHintText());
					data.addValue(CAPTURE_ADDITIONAL_INFO, dynamic.getAdditionalInformation());
					// One row with capture options is enough to reveal the AdditionalInfo column
					// for the whole table.
					if (dynamic.getAdditionalInformation() != null) {
						getBillerTable().getSBTable3().showColumn(ADDITIONAL_INFO);
					}
					dataList.add(data);
				}
			}
		}
		// The editable-cell controller is installed only after the data is set, and this happens
		// again on every call.
		tblBillerDetails.getSBTable3().setData(dataList);
		setBillerTableCellEditor();
	}

	public boolean validateScreen(String action) {
		// A single error is shown as it is; two or more are summarised under one multiple-errors
		// key with a "view all" parameter.
		if (SAVEREF.equals(action)) {
			resetError();
			List<SBMessage> errorMessages = validateScreenElements();
			if (errorMessages.isEmpty()) {
				return true;
			}

			if (errorMessages.size() == 1) {
				setMessages(errorMessages);
			} else {
				String[] param = new String[1];
				param[0] = Internationalizer.getInstance().retrieveValue("INIviewAllErrors");
				setMessages(errorMessages, "gERRmultipleErrorsOnData", param, 0);
				revalidate();
				repaint();
			}
			return false;
		}
		if ("back".equals(action)) {
			// Cancelling succeeds only when the user picks the first option, INIyes; any other
			// answer keeps the popup open.
			String[] options = { "INIyes", "INIno" };
			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNBillerRefCancel",
					"INIwarning", 0, 2, options);
			if (returnValue == 0) {
				return true;
			} else
				return false;
		}
		// Every other action passes without checks.
		return true;
	}

	public void resetError() {
		resetMessage();
		getBillerTable().setBackground(Color.WHITE);
		getBillerTable().setToolTipText("");
	}

	/**
	 * Method that validates the Screen Elements values.
	 * 
	 * @return errorMessages list of error messages generated during the
	 *		   validation; could be 0 length
	 */
	protected ArrayList<SBMessage> validateScreenElements() {
		// dynamicList must be non-null here; for each row every list entry is compared, and a
		// mandatory match whose cell is blank adds one gERRmandatoryField error and stops scanning
		// the remaining entries for that row.
		ArrayList<SBMessage> errorMessages = new ArrayList<SBMessage>();
		for (int i = 0; i < getBillerTable().getSBTable3().getRowCount(); i++) {
			Data data = getBillerTable().getSBTable3().getDataForRow(i);
			for (DynamicFeildValueTO tempData : dynamicList) {
				String label = data.getValue(BILLERREFERENCE);
				if (Objects.nonNull(tempData)
						&& StringUtils.equalsIgnoreCase(data.getValue(BILLERREFERENCE),
								BillsUtil.setDynamicLabelValues(tempData.getDynamicLabel()))
						&& StringUtils.equalsIgnoreCase(data.getValue(MANDATORY), "Y")) {
					String additionalInfo = additionalInfoCheck(data);
					String tempAdditionalInfo = data.getValue(CAPTURE_ADDITIONAL_INFO);
					// Fails when Value is null or whitespace and either the row has no capture
					// options or none is chosen; a row with options and a chosen AdditionalInfo
					// passes even with an empty Value.
					if ((Objects.isNull(data.getValue(VALUE)) 
							|| (Objects.nonNull(data.getValue(VALUE)) && StringUtils.isEmpty(data.getValue(VALUE).trim()))) 
							&& (tempAdditionalInfo == null 
							|| (additionalInfo == null && tempAdditionalInfo != null))) {
						String[] params = { label };
						errorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
						getBillerTable().setInError("gERRmandatoryField", params);
						break;
					}

				}
				// Runs for each entry reached in the inner loop, so a row can add its value to
				// billPRNValuesSelected more than once.
				populatePRNReference(data);
			}
			// Format checks run for every row, whatever the mandatory check found.
			validateDynamicValues(errorMessages, data);
		}
		return errorMessages;
	}

	private void validateDynamicValues(ArrayList<SBMessage> errorMessages, Data data) {
		// A Mobile Number value must be nine digits starting with 8 and then 2 to 7: "821234567"
		// passes, while "0821234567" and "881234567" fail.
		if (StringUtils.equalsIgnoreCase((data.getValue(BILLERREFERENCE)), BillsUtil.setDynamicLabelValues(MOBILE_NUMBER)) 
				&& StringUtils.isNotBlank(data.getValue(VALUE)) 
				&& !data.getValue(VALUE).matches("^8[2-7][0-9]{7}$")) {
			setErrorMessage(data, "gERRInvalidMobileNumber", errorMessages);
		}
		if (StringUtils.equalsIgnoreCase(data.getValue(BILLERREFERENCE), BillsUtil.setDynamicLabelValues(AMOUNT)) 
				&& Objects.nonNull(data.getValue(VALUE))) {
			// An Amount value must be an optional minus sign and digits with an optional decimal
			// part; "12.50" passes, "1e5" gives the invalid-amount error, and "-3" or "0" match
			// but reach the zero-or-negative check.
			if (!data.getValue(VALUE).matches("(-)?[0-9]+(\\.[0-9]+)?")) {
				setErrorMessage(data, "gERRInvalidAmountEntered", errorMessages);
			}else if (Double.parseDouble(data.getValue(VALUE)) <= 0) {
				setErrorMessage(data, "gERRNegativeAmountEntered", errorMessages);
			}
		}		
	}

	/**
	 * The offending value itself becomes the message parameter, and the table is marked with the
	 * same key.
	 */
	private void setErrorMessage(Data data, String msgKey, ArrayList<SBMessage> errorMessages) {
		String[] params = { data.getValue(VALUE) };
		errorMessages.add(new SBMessage(0, msgKey, params));
		getBillerTable().setInError(msgKey, params);
	}

	private void populatePRNReference(Data data) {
		// Only rows whose BillerName is a key of billerExceptionMap contribute; their trimmed
		// Value is added, or null when Value is null.
		if (billerExceptionMap != null && billerExceptionMap.get(data.getValue("BillerName")) != null) {
			billPRNValuesSelected.add(
					data.getValue(VALUE) != null ? data.getValue(VALUE).trim() : data.getValue(VALUE));
		}		
	}

	/**
	 * The key check separates a row that never had an AdditionalInfo value from one whose value is
	 * null; both return null.
	 */
	private String additionalInfoCheck(Data data) {
		if (data.hasValueKey(ADDITIONAL_INFO)) {
			return data.getValue(ADDITIONAL_INFO);
		} else
			return null;
	}

	/**
	 * Builds a fresh dynamicListTO from the rows as currently displayed, replacing any earlier
	 * one.
	 */
	private DynamicFieldValueListTO setDynamicValues() {
		dynamicListTO = new DynamicFieldValueListTO();
		List<DynamicFeildValueTO> dynamicFieldList = new ArrayList<DynamicFeildValueTO>();
		DynamicFeildValueTO dynamicTO = null;
		for (int i = 0; i < getBillerTable().getSBTable3().getRowCount(); i++) {
			dynamicTO = new DynamicFeildValueTO();
			Data dynData = getBillerTable().getSBTable3().getDataForRow(i);
			// Each row needs a BillerID that parses as a long; a null or non-numeric ID throws
			// NumberFormatException.
			dynamicTO.setBillerId(Long.valueOf(dynData.getValue("BillerID")));
			dynamicTO.setDynamicLabel(dynData.getValue(BILLERREFERENCE));
			// A row holding an AdditionalInfo key sends that choice as its value; otherwise the
			// trimmed Value is sent. The Mandatory flag is not copied.
			if (dynData.hasValueKey(ADDITIONAL_INFO)) {
				dynamicTO.setDynamicValue(dynData.getValue(ADDITIONAL_INFO));
			} else {
				dynamicTO.setDynamicValue(StringUtils.isNotEmpty(dynData.getValue(VALUE))
						? dynData.getValue(VALUE).trim() : dynData.getValue(VALUE));
			}
			dynamicTO.setDynamicReference(dynData.getValue("dynamicRef"));
			dynamicFieldList.add(dynamicTO);
		}
		dynamicListTO.setDynamicFeildList(dynamicFieldList);
		return dynamicListTO;
	}

	public List<MyBillsTO> getBillsTOList() {
		return billsTOList;
	}

	public void setBillsTOList(List<MyBillsTO> billsTOList) {
		this.billsTOList = billsTOList;
	}

	public List<DynamicFeildValueTO> getDynamicList() {
		return dynamicList;
	}

	public void setDynamicList(List<DynamicFeildValueTO> dynamicList) {
		this.dynamicList = dynamicList;
	}

	public boolean isDynPopup() {
		return dynPopup;
	}

	public void setDynPopup(boolean dynPopup) {
		this.dynPopup = dynPopup;
	}

	public DynamicFieldValueListTO getDynamicListTO() {
		return dynamicListTO;
	}

	public void setDynamicListTO(DynamicFieldValueListTO dynamicListTO) {
		this.dynamicListTO = dynamicListTO;
	}

	/**
	 * Supplies the display components for the Mandatory and AdditionalInfo columns; other columns
	 * get null.
	 */
	private class ExternalRendererProvider implements ExternalTableCellRendererProvider {

		public Component getTableCellRendererComponent(SBAbstractTable3 table3, Object value, String dataKey,
				Data dataForRow, SBExternalRenderer3 externalRenderer) {
			// set the edit required warning icon
			if (MANDATORY.equals(dataKey)) {
				SBI18NLabel mandatoryLabel = null;
				// Only the exact string "Y" counts as mandatory here, while validation compares
				// "Y" ignoring case.
				if ("Y".equals(dataForRow.getValue(MANDATORY))) {
					mandatoryLabel = new SBI18NLabel("", true, SwingConstants.CENTER);
				} else {
					mandatoryLabel = new SBI18NLabel();
				}
				return mandatoryLabel;
			} else if (ADDITIONAL_INFO.equals(dataKey) && dataForRow.getValue(CAPTURE_ADDITIONAL_INFO) != null) {
				SBJComboBox additionalInfoCmbox = new SBJComboBox(true);
				// the options come as a comma separated list
				String[] options = dataForRow.getValue(CAPTURE_ADDITIONAL_INFO).split(",");
				additionalInfoCmbox.removeAllItems();
				for (String option : options) {
					additionalInfoCmbox.addItem(option);
				}
				if (value != null) {
					additionalInfoCmbox.setSelectedItem(value);
				} else {
					// With no value yet, the index from BillsUtil.getSelectionIndex is selected
					// and the chosen item is written back into the row, so rendering alone can
					// fill AdditionalInfo before validation reads it.
					additionalInfoCmbox.setSelectedIndex(BillsUtil.getSelectionIndex(options.length));
					dataForRow.addValue(ADDITIONAL_INFO, (String) additionalInfoCmbox.getSelectedItem());
				}

				return additionalInfoCmbox;
			} else if (ADDITIONAL_INFO.equals(dataKey) && dataForRow.getValue(CAPTURE_ADDITIONAL_INFO) == null) {
				return new SBJComboBox(true);
			}

			return null;
		}
	}

	private void setBillerTableCellEditor() {
		getBillerTable().getSBTable3().setEditableCellController(new EditableCellController() {
			@Override
			public boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow,
					SBAbstractTable3 source) {
				// Each row enables exactly one input: AdditionalInfo when it has capture options,
				// Value when it has none.
				if (dataForRow.getValue(CAPTURE_ADDITIONAL_INFO) == null && ADDITIONAL_INFO.equalsIgnoreCase(colDataKey))
					return false;
				else if (VALUE.equalsIgnoreCase(colDataKey) && dataForRow.getValue(CAPTURE_ADDITIONAL_INFO) != null) {
					return false;
				}
				return true;
			}

			@Override
			public boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow,
					SBAbstractTable3 source) {
				return true;
			}
		});
	}

	/**
	 * Edits the AdditionalInfo column and, through a listener, hides the Currency row while a
	 * Transaction Type row is set to "Custom payments - Assessment".
	 */
	private class ExternalEditorProvider implements ExternalTableCellEditorProvider {
		/**
		 * A single combo box is reused for every edit; its items are rebuilt from the edited row
		 * each time.
		 */
		SBJComboBox additionalInfoCmbox = new SBJComboBox(true);

		@Override
		public Component getTableCellEditorComponent(final SBAbstractTable3 table3, Object value, String dataKey,
				Data dataForRow, SBExternalEditor3 externalEditor) {

			if (ADDITIONAL_INFO.equals(dataKey) && dataForRow.getValue(CAPTURE_ADDITIONAL_INFO) != null) {
				// the options come from the captureAdditionalInfo value of the row
				String[] options = dataForRow.getValue(CAPTURE_ADDITIONAL_INFO).split(",");
				additionalInfoCmbox.removeAllItems();
				for (String option : options) {
					additionalInfoCmbox.addItem(option);
				}
				if (value != null) {
					additionalInfoCmbox.setSelectedItem(value);
				} else {
					// Index -1 clears the selection, unlike the renderer, which picks a default.
					additionalInfoCmbox.setSelectedIndex(-1);
				}
			}
			// The listener reacts only while a row is selected whose BillerReference is
			// "Transaction Type".
			additionalInfoCmbox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (table3.getSelectedRow() > -1
							&& "Transaction Type".equalsIgnoreCase(String.valueOf(
									table3.getValueAt(table3.getSelectedRow(), BILLERREFERENCE)))) {
						if ("Custom payments - Assessment"
								.equals(String.valueOf(additionalInfoCmbox.getSelectedItem()))) {

							// The first Currency row found in the model is remembered with its
							// view index, then removed from the table.
							List<Data> tableData = getBillerTable().getSBTable3().getTableModel().getData();
							for (int i = 0; i < tableData.size(); i++) {
								String currency = tableData.get(i).getValue(BILLERREFERENCE);
								if ("Currency".equalsIgnoreCase(currency)) {
									currencyRow = table3.convertRowIndexToView(i);
									currencyData = table3.getDataForRow(currencyRow);
									table3.removeRow(currencyRow);
									break;
								}
							}
						} else if (!"Custom payments - Assessment"
								.equals(String.valueOf(additionalInfoCmbox.getSelectedItem()))
								&& currencyData != null) {
							// Any other choice, while a Currency row is held, is first written
							// into the edited cell so it survives the table being rebuilt.
							Object selectedItem = additionalInfoCmbox.getSelectedItem();
							table3.setValueAt(selectedItem, table3.getSelectedRow(), table3.getSelectedColumn());

							List<Data> dataList = getBillerTable().getSBTable3().getTableModel().getData();
							// The held row is reinserted at its stored index, the table is emptied
							// and refilled from the list, and the held row is cleared so it can be
							// restored only once.
							dataList.add(currencyRow, currencyData);
							getBillerTable().getSBTable3().getTableModel().emptyTable();
							getBillerTable().getSBTable3().getTableModel().insertData(dataList);
							currencyData = null;
						}
					}
				}
			});
			return additionalInfoCmbox;
		}

		/**
		 * The edited value is whatever item the shared combo box currently shows, which can be
		 * null after index -1.
		 */
		public Object getCellEditorValue(Component displayedComponent) {
			return additionalInfoCmbox.getSelectedItem();
		}
	}

}
