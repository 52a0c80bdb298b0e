/*
 * Builds a fixed-position print options panel for one collection mandate instruction, and turns
 * that instruction into a display copy when a print action arrives. The constructor starts a chain
 * of lazy getters. They create each sub-panel, radio button and label once, place it by absolute
 * bounds, and add the radio buttons to three ButtonGroups as each panel is built. The caller sets
 * the raw instruction first. notifyAction("print") then clones it and replaces its coded fields
 * with values looked up in MandateConstants maps, and getSelectedMandatePrintExportTO hands out
 * that converted copy. Reset and screen initialization restore the default radio and combo
 * selections.
 */
package za.co.sb.payments.client.authenticatedmandates;

import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.SerializationUtils;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.button.SBRadioButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBLabelLite;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;

public class CVACollectionMandatesPrintPopup extends SBPanel implements ScreenComponent {

	private static final long serialVersionUID = 1L;

	private SBPanel mainPnl;
	private SBPanel outputType;
	private SBPanel painTypePnl;
	private SBPanel sortOptionsPnl;
	private SBPanel sortOrderPnl;
	private SBPanel sortByPnl;
	private SBPanel buttonPnl;
	private SBNavButton printBtn;
	private SBNavButton resetBtn;
	private SBNavButton cancelBtn;
	private SBRadioButton detailRadioBtn;
	private SBRadioButton summaryRadioBtn;
	private SBLabelLite summaryLbl;
	private SBLabelLite detailLbl;
	private SBRadioButton pain002RadioBtn;
	private SBRadioButton mandateIniRadio;
	private SBRadioButton mandateAcceptanceRadio;
	private SBLabelLite statusLbl;
	private SBLabelLite mandateInitiationField;
	private SBLabelLite mandateAcceptanceField;
	private SBRadioButton ascradioBtn;
	private SBLabelLite ascLbl;
	private SBRadioButton descRadioBtn;
	private SBLabelLite descLbl;
	private SBJComboBox sortByCombo;

	/**
	 * There is one group per set of radio buttons, so each set keeps a single choice. Buttons join
	 * these groups inside the panel getters, so the groups stay empty until getMainPnl has run.
	 */
	ButtonGroup printFormat = new ButtonGroup();
	ButtonGroup sortOrder = new ButtonGroup();
	ButtonGroup outputTypeRadio = new ButtonGroup();

	/**
	 * Holds the raw instruction as supplied by the caller. notifyAction reads its coded values but
	 * only changes the clone, never this object.
	 */
	private MandateInstructionTO selectedMandateInstructionTO;
	/**
	 * Holds the converted copy built from the instruction for printing or export. Null means it
	 * still has to be built, and it stays null until the first "print" action after an instruction
	 * is set.
	 */
	private MandateInstructionTO selectedMandatePrintExportTO;


	public MandateInstructionTO getSelectedMandatePrintExportTO() {
		return selectedMandatePrintExportTO;
	}

	public void setSelectedMandatePrintExportTO(MandateInstructionTO selectedMandatePrintExportTO) {
		this.selectedMandatePrintExportTO = selectedMandatePrintExportTO;
	}

	public MandateInstructionTO getSelectedMandateInstructionTO() {
		return selectedMandateInstructionTO;
	}

	public void setSelectedMandateInstructionTO(MandateInstructionTO selectedMandateInstructionTO) {
		this.selectedMandateInstructionTO = selectedMandateInstructionTO;
		// Dropping the old copy is what lets the next "print" action rebuild it. Setting the same
		// instruction object again also forces a rebuild.
		this.selectedMandatePrintExportTO = null;
	}

	/**
	 * With a null layout every component depends on its own setBounds call. This first call to
	 * getMainPnl builds the whole component tree.
	 */
	public CVACollectionMandatesPrintPopup() {
		setLayout(null);
		add(getMainPnl());
	}

	public void initializeAndLayoutComponents() {
	}

	@Override
	public Object fetchInitializationData() {
		return null;
	}

	/**
	 * Only the sort order and the pain type are set here. The output type keeps whatever it had,
	 * which is Detail on a freshly built panel.
	 */
	public void setInitializationDataOnScreen(Object dataFromFetch) {
		getAscradioBtn().setSelected(true);
		getPain002RadioBtn().setSelected(true);
	}

	/**
	 * Reacts only to a "print" key, compared case-insensitively. The instruction must be set
	 * before that, because its getters are called while the copy is built. Any other key, or a
	 * copy that already exists, leaves everything unchanged.
	 */
	public void notifyAction(String actionKey) {

		// Conversion runs only while the print copy is still null. Later print actions reuse the
		// copy until a different instruction is set.
		if ("print".equalsIgnoreCase(actionKey) && selectedMandatePrintExportTO == null) {
			selectedMandatePrintExportTO = new MandateInstructionTO();

			// The serialization clone is a separate object graph, so the setters below change only
			// the copy and the caller's instruction keeps its codes.
			selectedMandatePrintExportTO = (MandateInstructionTO) SerializationUtils.clone(selectedMandateInstructionTO);

			// Only the REAL TIME type combined with one of the two listed debtor authentication
			// codes is relabelled. For example, REAL TIME with 0226 prints as SAME DAY, while REAL
			// TIME with any other code, or any other type, is copied unchanged.
			if ("REAL TIME".equalsIgnoreCase(selectedMandateInstructionTO.getAuthenticationType())
					&& ("0227".equalsIgnoreCase(selectedMandateInstructionTO.getDebtorAuthenticationRequired())
							|| "0226".equalsIgnoreCase(selectedMandateInstructionTO.getDebtorAuthenticationRequired())))
				selectedMandatePrintExportTO.setAuthenticationType("SAME DAY");
			else
				selectedMandatePrintExportTO.setAuthenticationType(selectedMandateInstructionTO.getAuthenticationType());

			// Each lookup below swaps a code for the map's value for that code. A code the map has
			// no entry for leaves null on the copy, not the original code.
			selectedMandatePrintExportTO.setTrackingIndicator(
					(String) MandateConstants.getTrackingRequiredMap().get(selectedMandateInstructionTO.getTrackingIndicator()));

			// Status is converted through a helper method rather than a direct map lookup.
			selectedMandatePrintExportTO
					.setStatus(MandateConstants.getStatusForSelectedMandateInstruction(selectedMandateInstructionTO.getStatus()));

			selectedMandatePrintExportTO.setDebtorIdentificationType(
					(String) MandateConstants.getRMDebtorIdentificationTypeMap().get(selectedMandateInstructionTO.getDebtorIdentificationType()));

			selectedMandatePrintExportTO
					.setDebtorAccountType((String) MandateConstants.getDebtorAccountTypeMap().get(selectedMandateInstructionTO.getDebtorAccountType()));
			selectedMandatePrintExportTO
					.setInstallmentOccurrence((String) MandateConstants.getOccurenceMap().get(selectedMandateInstructionTO.getInstallmentOccurrence()));
			selectedMandatePrintExportTO.setDebitValueType((String) MandateConstants.getDebitValueTypeMap().get(selectedMandateInstructionTO.getDebitValueType()));

			// Frequency must be converted before the collection day, because the day map is chosen
			// using the copy's already-converted frequency, not the raw code.
			selectedMandatePrintExportTO.setFrequency((String) MandateConstants.getFrequencyMap().get(selectedMandateInstructionTO.getFrequency()));

			Map map1 = (MandateConstants.getCollectionDayMapForFrequency(selectedMandatePrintExportTO.getFrequency()));

			// When the raw day is blank, or no day map exists for the frequency, the copy keeps
			// the cloned raw day instead of a looked-up value.
			if (StringUtils.isNotBlank(selectedMandateInstructionTO.getCollectionDay()) && map1 != null && !map1.isEmpty())
				selectedMandatePrintExportTO.setCollectionDay((String) map1.get(selectedMandateInstructionTO.getCollectionDay()));

			selectedMandatePrintExportTO.setDateAdjustmentRuleIndicator(
					(String) MandateConstants.getCollectionDayAdjMap().get(selectedMandateInstructionTO.getDateAdjustmentRuleIndicator()));
			selectedMandatePrintExportTO
					.setAdjustmentCategory((String) MandateConstants.getAdjustmentCategoryMap().get(selectedMandateInstructionTO.getAdjustmentCategory()));
			selectedMandatePrintExportTO.setAmendmentReason((String) MandateConstants.getAmendmentReasonMap().get(selectedMandateInstructionTO.getAmendmentReason()));
			selectedMandatePrintExportTO
					.setCancellationReason((String) MandateConstants.getCancellationReasonMap().get(selectedMandateInstructionTO.getCancellationReason()));

		}
	}

	/**
	 * This method initializes mainPnl
	 * 
	 * @return javax.swing.JPanel
	 */
	private SBPanel getMainPnl() {
		// The first call creates and assembles the panel, and later calls return the same
		// instance. The children stack down the 420-pixel height: output type from 22 to 79, pain
		// type from 90 to 213, sort options from 215 to 356, and buttons from 363 to 408.
		if (mainPnl == null)
		{
			mainPnl = new SBPanel();
			mainPnl.setBorder(new TitledBorder(null, "Print mandates", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			mainPnl.setBounds(10, 11, 401, 420);
			mainPnl.setLayout(null);
			mainPnl.add(getOutputType());

			mainPnl.add(getPainTypePnl());
			mainPnl.add(getSortOptionsPnl());
			mainPnl.add(getButtonPnl());
		}
		return mainPnl;
	}

	/**
	 * This method initializes outputType
	 * 
	 * @return javax.swing.JPanel
	 */
	private SBPanel getOutputType() {
		if (outputType == null)
		{
			outputType = new SBPanel();
			outputType.setBorder(new TitledBorder(null, "Output type", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			outputType.setBounds(10, 22, 378, 57);

			outputType.setLayout(null);
			outputType.add(getSummaryRadioBtn());

			outputType.add(getDetailRadioBtn());
			outputType.add(getSummaryLbl());
			outputType.add(getDetailLbl());

			// The buttons join the group inside the null check, so each joins once however often
			// this getter runs. The Detail button enters the group already selected, so the group
			// starts with Detail chosen.
			outputTypeRadio.add(getSummaryRadioBtn());
			outputTypeRadio.add(getDetailRadioBtn());

		}
		return outputType;
	}

	/**
	 * This method initializes painTypePnl
	 * 
	 * @return javax.swing.JPanel
	 */
	private SBPanel getPainTypePnl() {
		if (painTypePnl == null)
		{
			painTypePnl = new SBPanel();
			painTypePnl.setBorder(new TitledBorder(null, "Pain type", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			painTypePnl.setBounds(10, 90, 378, 123);
			painTypePnl.setLayout(null);
			painTypePnl.add(getPain002RadioBtn());
			painTypePnl.add(getMandateIniRadio());
			painTypePnl.add(getMandateAcceptanceRadio());
			painTypePnl.add(getStatusLbl());

			painTypePnl.add(getMandateInitiationField());
			painTypePnl.add(getMandateAcceptanceField());
			// The three pain type buttons form one group, so choosing the status report,
			// initiation or acceptance type deselects the other two.
			printFormat.add(getPain002RadioBtn());
			printFormat.add(getMandateIniRadio());
			printFormat.add(getMandateAcceptanceRadio());

		}
		return painTypePnl;
	}

	/**
	 * This method initializes sortOptionsPnl
	 * 
	 * @return javax.swing.JPanel
	 */
	private SBPanel getSortOptionsPnl() {
		if (sortOptionsPnl == null)
		{
			sortOptionsPnl = new SBPanel();
			sortOptionsPnl.setBorder(new TitledBorder(null, "Sort options", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			sortOptionsPnl.setBounds(10, 215, 378, 141);
			sortOptionsPnl.setLayout(null);
			sortOptionsPnl.add(getSortOrderPnl());
			sortOptionsPnl.add(getSortByPnl());
			// The sort order buttons are grouped here rather than in getSortOrderPnl, so they join
			// the group only when this getter first runs.
			sortOrder.add(getAscradioBtn());
			sortOrder.add(getDescRadioBtn());

		}
		return sortOptionsPnl;
	}

	/**
	 * This method initializes sortOrderPnl
	 * 
	 * @return javax.swing.JPanel
	 */
	private SBPanel getSortOrderPnl() {
		if (sortOrderPnl == null)
		{
			sortOrderPnl = new SBPanel();
			sortOrderPnl.setBorder(new TitledBorder(null, "Sort order", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			sortOrderPnl.setBounds(10, 21, 327, 51);
			sortOrderPnl.setLayout(null);
			sortOrderPnl.add(getAscradioBtn());

			sortOrderPnl.add(getAscLbl());
			sortOrderPnl.add(getDescRadioBtn());
			sortOrderPnl.add(getDescLbl());

		}
		return sortOrderPnl;
	}

	/**
	 * This method initializes sortByPnl
	 * 
	 * @return javax.swing.JPanel
	 */
	private SBPanel getSortByPnl() {
		if (sortByPnl == null)
		{
			sortByPnl = new SBPanel();
			sortByPnl.setBorder(new TitledBorder(null, "Sort by", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			sortByPnl.setBounds(10, 83, 327, 51);
			sortByPnl.setLayout(null);
			sortByPnl.add(getSortByCombo());

		}
		return sortByPnl;
	}

	/**
	 * This method initializes buttonPnl
	 * 
	 * @return javax.swing.JPanel
	 */
	private SBPanel getButtonPnl() {
		if (buttonPnl == null)
		{
			buttonPnl = new SBPanel();
			buttonPnl.setBounds(10, 363, 378, 45);
			buttonPnl.setLayout(null);
			buttonPnl.add(getPrintBtn());
			buttonPnl.add(getResetBtn());
			buttonPnl.add(getCancelBtn());

		}
		return buttonPnl;
	}

	/**
	 * This method initializes printBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private SBNavButton getPrintBtn() {
		if (printBtn == null)
		{
			// The key "print" is the same string notifyAction compares against. The visible text
			// is set separately from that key.
			printBtn = new SBNavButton("print");
			printBtn.setText("INIprint");
			printBtn.setBounds(10, 11, 62, 22);

		}
		return printBtn;
	}

	/**
	 * This method initializes resetBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private SBNavButton getResetBtn() {
		if (resetBtn == null)
		{
			resetBtn = new SBNavButton("reset");
			resetBtn.setText("INIreset");
			resetBtn.setBounds(209, 11, 68, 22);
			// Reset is handled locally through this listener. The print and cancel buttons get no
			// listener in this class.
			resetBtn.addActionListener(e -> reset());

		}
		return resetBtn;
	}

	/**
	 * Clearing each group before selecting its default leaves exactly one selection per group:
	 * Pain 002, Summary and Ascending, plus "Date created" in the sort combo. A freshly built
	 * panel differs, because its output type starts on Detail.
	 */
	private void reset() {
		printFormat.clearSelection();
		getPain002RadioBtn().setSelected(true);
		outputTypeRadio.clearSelection();
		getSummaryRadioBtn().setSelected(true);
		sortOrder.clearSelection();
		getAscradioBtn().setSelected(true);
		getSortByCombo().setSelectedItem("Date created");
	}

	/**
	 * This method initializes cancelBtn
	 * 
	 * @return javax.swing.JButton
	 */
	private SBNavButton getCancelBtn() {
		if (cancelBtn == null)
		{
			cancelBtn = new SBNavButton("cancel");
			cancelBtn.setText("INIcancel");
			cancelBtn.setBounds(287, 10, 74, 24);
		}
		return cancelBtn;
	}

	/**
	 * This method initializes detailRadioBtn
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private SBRadioButton getDetailRadioBtn() {
		if (detailRadioBtn == null)
		{
			detailRadioBtn = new SBRadioButton();
			detailRadioBtn.setBounds(268, 21, 21, 21);
			// Detail is the initial output type. The Summary button is created disabled, so it
			// cannot be picked by clicking.
			detailRadioBtn.setSelected(true);
		}
		return detailRadioBtn;
	}

	/**
	 * This method initializes summaryRadioBtn
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private SBRadioButton getSummaryRadioBtn() {
		if (summaryRadioBtn == null)
		{
			summaryRadioBtn = new SBRadioButton();
			summaryRadioBtn.setBounds(6, 21, 21, 21);
			summaryRadioBtn.setEnabled(false);
		}
		return summaryRadioBtn;
	}

	/**
	 * This method initializes summaryLbl
	 * 
	 * @return javax.swing.JLabel
	 */
	private SBLabelLite getSummaryLbl() {
		if (summaryLbl == null)
		{
			summaryLbl = new SBLabelLite();
			summaryLbl.setText("Summary");
			summaryLbl.setBounds(32, 21, 114, 21);
		}
		return summaryLbl;
	}

	/**
	 * This method initializes detailLbl
	 * 
	 * @return javax.swing.JLabel
	 */
	private SBLabelLite getDetailLbl() {
		if (detailLbl == null)
		{
			detailLbl = new SBLabelLite();
			detailLbl.setText("Detail");
			detailLbl.setBounds(295, 21, 105, 21);
		}
		return detailLbl;
	}

	/**
	 * This method initializes pain002RadioBtn
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private SBRadioButton getPain002RadioBtn() {
		if (pain002RadioBtn == null)
		{
			pain002RadioBtn = new SBRadioButton();
			pain002RadioBtn.setBounds(6, 19, 21, 21);
		}
		return pain002RadioBtn;
	}

	/**
	 * This method initializes mandateIniRadio
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private SBRadioButton getMandateIniRadio() {
		if (mandateIniRadio == null)
		{
			mandateIniRadio = new SBRadioButton();
			mandateIniRadio.setBounds(6, 52, 21, 21);
		}
		return mandateIniRadio;
	}

	/**
	 * This method initializes mandateAcceptanceRadio
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private SBRadioButton getMandateAcceptanceRadio() {
		if (mandateAcceptanceRadio == null)
		{
			mandateAcceptanceRadio = new SBRadioButton();
			mandateAcceptanceRadio.setBounds(6, 76, 21, 40);
		}
		return mandateAcceptanceRadio;
	}

	/**
	 * This method initializes statusLbl
	 * 
	 * @return javax.swing.JLabel
	 */
	private SBLabelLite getStatusLbl() {
		if (statusLbl == null)
		{
			statusLbl = new SBLabelLite();
			statusLbl.setText("Pain 002(Status report)");
			statusLbl.setBounds(33, 19, 141, 21);
		}
		return statusLbl;
	}

	/**
	 * This method initializes mandateInitiationField
	 * 
	 * @return javax.swing.JLabel
	 */
	private SBLabelLite getMandateInitiationField() {
		if (mandateInitiationField == null)
		{
			mandateInitiationField = new SBLabelLite();
			mandateInitiationField.setText("Pain 009(Mandate initiated)");
			mandateInitiationField.setBounds(33, 52, 148, 21);
		}
		return mandateInitiationField;
	}

	/**
	 * This method initializes mandateAcceptanceField
	 * 
	 * @return javax.swing.JLabel
	 */
	private SBLabelLite getMandateAcceptanceField() {
		if (mandateAcceptanceField == null)
		{
			mandateAcceptanceField = new SBLabelLite();
			mandateAcceptanceField.setText("Pain 012(Mandate acceptance)");
			mandateAcceptanceField.setBounds(33, 86, 168, 26);
		}
		return mandateAcceptanceField;
	}

	/**
	 * This method initializes ascradioBtn
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private SBRadioButton getAscradioBtn() {
		if (ascradioBtn == null)
		{
			ascradioBtn = new SBRadioButton();
			ascradioBtn.setBounds(6, 17, 21, 27);
		}
		return ascradioBtn;
	}

	/**
	 * This method initializes ascLbl
	 * 
	 * @return javax.swing.JLabel
	 */
	private SBLabelLite getAscLbl() {
		if (ascLbl == null)
		{
			ascLbl = new SBLabelLite();
			ascLbl.setText("Ascending");
			ascLbl.setBounds(29, 21, 124, 19);
		}
		return ascLbl;
	}

	/**
	 * This method initializes descRadioBtn
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private SBRadioButton getDescRadioBtn() {
		if (descRadioBtn == null)
		{
			descRadioBtn = new SBRadioButton();
			descRadioBtn.setBounds(168, 17, 21, 27);
		}
		return descRadioBtn;
	}

	/**
	 * This method initializes descLbl
	 * 
	 * @return javax.swing.JLabel
	 */
	private SBLabelLite getDescLbl() {
		if (descLbl == null)
		{
			descLbl = new SBLabelLite();
			descLbl.setText("Descending");
			descLbl.setBounds(199, 22, 102, 18);
		}
		return descLbl;
	}

	/**
	 * This method initializes sortByCombo
	 * 
	 * @return javax.swing.JComboBox
	 */
	private SBJComboBox getSortByCombo() {
		if (sortByCombo == null)
		{
			sortByCombo = new SBJComboBox();
			sortByCombo.setBounds(10, 21, 242, 20);
			// Items are added as translated text looked up by key, so the combo holds display
			// strings. The order of these calls is the order shown in the list.
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INIdateCreated"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INIbatchID"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INIDebtorIdentificationPassportNumber"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INImandateReferenceNumber"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INIcontractNumber"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INIreasonCode"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INIoccurence"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INIdebitValueType"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INIfrequency"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INIdebitDay"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INIcollectionAmount"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INItracking"));
			sortByCombo.addItem(Internationalizer.getInstance().retrieveValue("INIstatus"));

			// Selection is by display text, so it matches an item only if one of the translated
			// values equals "Date created".
			sortByCombo.setSelectedItem("Date created");
		}
		return sortByCombo;
	}
}
