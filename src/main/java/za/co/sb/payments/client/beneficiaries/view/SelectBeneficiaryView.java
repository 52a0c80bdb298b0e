/*
 * A Swing panel for searching a beneficiary list in a lazily loaded paging table, choosing rows
 * and checking the choice before it is handed on. initializeAndLayoutComponents builds the layout
 * and wires the listeners. fetchInitializationData loads the first page, and
 * setInitializationDataOnScreen places it on the table. The table is built with this panel as its
 * owner, and the owner methods supply the query (getFilters, read from the search fields) and
 * reshape fetched rows (preParseDataForPagingTable). "Add selected" copies the chosen rows into
 * selectedBeneficiaryDetail and runs isSelectionValid, which uses the values the caller set
 * beforehand: the debit account, currency, service level, resolver and popup results.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.label.SBI18NEditableColumnNoteLabel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.NavigationDataModel;
import za.co.sb.core.client.components.navigation.PopupAddPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.GenericEditableCellController;
import za.co.sb.core.client.components.table.lazyloading.SBAbstractLazyTable;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTableModel;
import za.co.sb.core.client.components.table.lazyloading.SBScrollableLazyTable;
import za.co.sb.core.client.components.table.paging.PagingTableOwner;
import za.co.sb.core.client.components.textfield.SBIntegerFormattedField;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.client.instrumentresolver.InstrumentResolverThirdPartyImpl;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.BeneficiaryAdditionalReferenceListTO;
import za.co.sb.payments.instructionservice.to.BeneficiaryAdditionalReferenceTO;
import za.co.sb.payments.instructionservice.to.BeneficiaryDetailQueryTO;

/**
 * Keeps all search, selection and validation state in instance fields. Callers set the debit
 * account, transfer currency, service level, instrument resolver and related values through the
 * setters before the selection is validated or the query is built with resolver filters.
 */
public class SelectBeneficiaryView extends SBPanel implements ScreenComponent, PopupAddPanel, PagingTableOwner, SelectBeneficiaryConstants {

	private static final long	serialVersionUID				= 2610881177776920033L;
	/**
	 * The only action key notifyAction reacts to; any other key is ignored.
	 */
	private static final String	ACTION_BENEFICIARY_NAME_CLICK	= "BeneficiaryNameClick";
	private static final String	ERR_LOADING_FAILURE8			= "ERRloadingFailure";
	private String				className						= SelectBeneficiaryView.class.getName();
	private Logger				log								= LoggerFactory.getLoggerComponent().getLogger(className);

	private SBI18NHyperLink		lblHideSearchOptions			= null;
	private SBI18NHyperLink		lblShowSearchOptions			= null;

	private SBPanel				pnlSearch						= null;

	private SBScrollableLazyTable	tblBeneficiaries			= null;

	private ListSelectionModel	listModel						= null;

	private SBPanel				pnlButtons						= null;
	private SBNavButton			btnAddSelected					= null;
	private SBI18NButton		btnReset						= null;
	private SBNavButton			btnClose						= null;

	private SBI18NLabel			lblCdiNumber					= null;

	private JTextField			txtBeneficiaryName				= null;

	private JTextField			txtAccountNo					= null;
	private SBTextField			txtIban							= null;

	private SBIntegerFormattedField	txtCdiNumber				= null;

	private SBI18NButton		btnSearch						= null;
	private SBI18NButton		btnSearchReset					= null;

	private SBI18NLabel			lblBeneficiaryList				= null;
	private SBI18NEditableColumnNoteLabel	lblEditableNote			= null;
	private SBI18NLabel			lblNote							= null;

	/**
	 * Kept as fields because switchSearchLabel and resetSearchLabel re-add the show/hide links and
	 * the search panel into the same cells each time they toggle.
	 */
	private GridBagConstraints	gridBagConstraintsSearchLabel	= new GridBagConstraints();
	private GridBagConstraints	gridBagConstraintsSearchPanel	= new GridBagConstraints();

	/**
	 * Replaced, not appended to, by each addSelectedBeneficiaries call, and it holds clones of the
	 * table rows. isSelectionValid, testSelectionCount and getFilters all read it.
	 */
	private List<Data>			selectedBeneficiaryDetail		= new ArrayList<Data>();
	/**
	 * Count of transactions already on the instruction; only the quick lookup in
	 * testSelectionCount subtracts it from the maximum.
	 */
	private Integer				noOfTransactions				= 0;

	private String				serviceLevel;
	private Long				debitAccountId;
	private InstrumentResolverThirdParty	instrumentResolverThirdParty	= null;

	/**
	 * -1 means processPopupAddResult has not run yet, and testSelectionCount then tries its quick
	 * lookup against the resolver's maximum.
	 */
	private Long				remainingTransactions			= -1L;
	/**
	 * Stays null until processPopupAddResult sets it. Once set, isSelectionValid requires the
	 * selection's bank country to equal it and skips the resolver checks.
	 */
	private String				countryOfFirstRow				= null;

	private String				transferCurrency;

	private String				paymentProfileName;

	/**
	 * Only its being non-null matters here: it is one of the three conditions that make getFilters
	 * apply the resolver filters.
	 */
	private ArrayList<Data>		beneficiaryList;

	private JTextField			txtBeneficiarySurName			= null;
	private JTextField			txtBeneficiaryCode				= null;
	private SBJComboBox			countryCmbox					= null;
	private SBI18NLabel			paymentCategoryLbl				= null;
	private SBJComboBox			paymentCategoryCmbox			= null;
	private SBI18NLabel			nationalityLbl					= null;
	private SBJComboBox			nationalityCmbox				= null;
	private SBJComboBox			entityStatusCmbox				= null;
	private SBI18NLabel			countryLbl						= null;
	private SBI18NLabel			entityStatusLbl					= null;
	/**
	 * Set by notifyAction on a beneficiary-name click and returned by getClickedBeneficiaryData;
	 * null until the first click.
	 */
	private Data				clickedBeneficiaryData;
	/**
	 * Preset beneficiary bank country. isSelectionValid counts it as one more country that every
	 * selected row must match, and getFilters passes it to the resolver.
	 */
	private String	beneficiaryCountryCode	= null;
	
	private boolean filterRequired;
	/**
	 * When true and a transfer currency is set, getFilters also restricts the query by that
	 * currency.
	 */
	private boolean nonBaseFilter;
	
	/**
	 * One query object, created in initializeAndLayoutComponents and then changed in place, or
	 * replaced by the resolver, on every getFilters call. Each field is reset to null when its
	 * control is blank, so old criteria do not carry over.
	 */
	private BeneficiaryDetailQueryTO beneficiaryQueryTO;

	/**
	 * This method initializes this component.
	 * 
	 */
	private void initialize() {

		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.insets = new Insets(5, 0, 5, 0);
		gridBagConstraints8.gridy = 2;
		gridBagConstraints8.ipadx = 0;
		gridBagConstraints8.ipady = 0;
		gridBagConstraints8.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints8.gridx = 2;

		// The panel uses a grid with five rows: 0 holds the show/hide link, 1 the search panel
		// while shown, 2 the list title (column 0) and the editable-column note (column 1,
		// right-aligned), 3 the table and 4 the button bar.
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.insets = new Insets(0, 0, 5, 10);
		gridBagConstraints9.gridy = 2;
		gridBagConstraints9.ipadx = 0;
		gridBagConstraints9.ipady = 0;
		gridBagConstraints9.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints9.gridx = 1;

		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.insets = new Insets(0, 10, 5, 0);
		gridBagConstraints10.gridy = 2;
		gridBagConstraints10.ipadx = 0;
		gridBagConstraints10.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints10.gridx = 0;

		GridBagConstraints gridConstraintsButtonsPanel = new GridBagConstraints();
		gridConstraintsButtonsPanel.anchor = GridBagConstraints.NORTHWEST;
		gridConstraintsButtonsPanel.insets = new Insets(0, 10, 5, 10);
		gridConstraintsButtonsPanel.gridx = 0;
		gridConstraintsButtonsPanel.gridy = 4;
		gridConstraintsButtonsPanel.ipadx = 0;
		gridConstraintsButtonsPanel.ipady = 0;
		gridConstraintsButtonsPanel.weightx = 1.0d;
		gridConstraintsButtonsPanel.fill = GridBagConstraints.HORIZONTAL;
		gridConstraintsButtonsPanel.gridwidth = 2;

		// The table gets all spare width and height (weights 1.0, fill BOTH) across two columns,
		// so it grows with the popup while the other rows keep their size.
		GridBagConstraints gridConstraintsBeneficiariesTable = new GridBagConstraints();
		gridConstraintsBeneficiariesTable.anchor = GridBagConstraints.NORTHWEST;
		gridConstraintsBeneficiariesTable.insets = new Insets(0, 10, 5, 10);
		gridConstraintsBeneficiariesTable.gridx = 0;
		gridConstraintsBeneficiariesTable.gridy = 3;
		gridConstraintsBeneficiariesTable.ipadx = 0;
		gridConstraintsBeneficiariesTable.ipady = 0;
		gridConstraintsBeneficiariesTable.fill = GridBagConstraints.BOTH;
		gridConstraintsBeneficiariesTable.weightx = 1.0;
		gridConstraintsBeneficiariesTable.weighty = 1.0;
		gridConstraintsBeneficiariesTable.gridwidth = 2;

		// Spans three columns and fills horizontally so the search panel lines up across the full
		// width when it is added by switchSearchLabel.
		gridBagConstraintsSearchPanel.insets = new Insets(0, 10, 5, 10);
		gridBagConstraintsSearchPanel.gridx = 0;
		gridBagConstraintsSearchPanel.gridy = 1;
		gridBagConstraintsSearchPanel.ipadx = 0;
		gridBagConstraintsSearchPanel.ipady = 0;
		gridBagConstraintsSearchPanel.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsSearchPanel.gridwidth = 3;

		// The field is reassigned here. ipadx 80 widens the link's cell, and both links reuse this
		// object so they occupy the same spot.
		gridBagConstraintsSearchLabel = new GridBagConstraints();
		gridBagConstraintsSearchLabel.insets = new Insets(0, 0, 5, 0);
		gridBagConstraintsSearchLabel.gridy = 0;
		gridBagConstraintsSearchLabel.ipadx = 80;
		gridBagConstraintsSearchLabel.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraintsSearchLabel.weightx = 0.0D;
		gridBagConstraintsSearchLabel.fill = GridBagConstraints.NONE;
		gridBagConstraintsSearchLabel.gridx = 0;

		lblNote = new SBI18NLabel("INInote");
		String fontNameNote = lblNote.getFont().getFontName();
		int nFontSizeNote = lblNote.getFont().getSize();
		lblNote.setFont(new Font(fontNameNote, Font.BOLD, nFontSizeNote));

        lblEditableNote = new SBI18NEditableColumnNoteLabel();

		// The bold font keeps the label's current family and size and changes only the style.
		lblBeneficiaryList = new SBI18NLabel("INIbeneficiaryList");
		String lblBeneficiaryFontName = lblBeneficiaryList.getFont().getFontName();
		int lblBeneficiaryFontSize = lblBeneficiaryList.getFont().getSize();
		lblBeneficiaryList.setFont(new Font(lblBeneficiaryFontName, Font.BOLD, lblBeneficiaryFontSize));

		lblHideSearchOptions = new SBI18NHyperLink("INIhideSearchOptions");
		lblShowSearchOptions = new SBI18NHyperLink("INIshowSearchOptions");

		setLayout(new GridBagLayout());
		// The screen starts with the "show" link in row 0; the search panel is not added until the
		// user opens it.
		add(lblShowSearchOptions, gridBagConstraintsSearchLabel);
		// the search panel is built here but only added when the search options are shown
		getPnlSearch();

		// Building the table here also sets listModel, which addListeners needs.
		add(getTblBeneficiaries(), gridConstraintsBeneficiariesTable);

		add(getPnlButtons(), gridConstraintsButtonsPanel);

		add(lblBeneficiaryList, gridBagConstraints10);
		add(lblEditableNote, gridBagConstraints9);

		// Must run last: the listeners attach to listModel, btnReset, btnSearch and
		// btnSearchReset, which exist only after getTblBeneficiaries, getPnlButtons and
		// getPnlSearch have run above. Calling it earlier would throw a NullPointerException.
		addListeners();
	}

	private void addListeners() {
		lblShowSearchOptions.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				switchSearchLabel();

			}
		});

		lblHideSearchOptions.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				switchSearchLabel();
			}
		});

		// Keeps "Add selected" enabled only while at least one table row is selected; a selection
		// of zero rows disables it.
		listModel.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent listSelection) {
				if (tblBeneficiaries.getTable().getSelectedRowCount() <= 0) {
					btnAddSelected.setEnabled(false);
				} else {
					btnAddSelected.setEnabled(true);
				}
			}
		});

		// The reset button asks for confirmation before it clears anything. The glass pane is
		// switched off so the dialog can be used and switched back on afterwards. The setup step
		// returns true only when the first option, INIreset, is chosen, and the fields are cleared
		// in that step, before the table reload below runs.
		btnReset.addActionListener(new ThreadedActionListener() {
			@Override
			public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
				String[] options = {"INIreset", "INIcancel"};

				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				// showI18NOptionsDialog returns the index of the chosen option; index 0 is
				// "INIreset" in the options array above.
				boolean blnResetButtonPressed = (0 == SBI18NDisplayDialog.showI18NOptionsDialog("gWRNreset", "INIwarning",
						0, 2, options));
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (blnResetButtonPressed) {
					reset();
				}
				return blnResetButtonPressed;
			}

			@SuppressWarnings("unchecked")
			@Override
			public Object performBackgroundTask(ThreadedActionContext actionContext) {
				super.performBackgroundTask(actionContext);
				// Reloads the first page after the fields have been cleared by reset() in the
				// setup step.
				Object response = getTblBeneficiaries().loadInitialData();
				return response;
			}

			@Override
			public void updateScreen(ThreadedActionContext actionContext) {
				super.updateScreen(actionContext);
				// The cast relies on loadInitialData returning an ArrayList of Data rows.
				ArrayList<Data> beneficiariesList = (ArrayList<Data>) actionContext.getResultOfBackgroundTask();
				// Additional references are merged into each row before the rows reach the table,
				// so the CounterPartyReference column already shows them.
				getAdditionalRefernce(beneficiariesList);
				getTblBeneficiaries().setInitialDataOnTable(beneficiariesList);
			}
		});

		// Search runs the load off the screen-update step and then refreshes the table and the
		// search panel. If no rows came back it shows the "no matching results" message; otherwise
		// the message is cleared.
		btnSearch.addActionListener(new ThreadedActionListener() {
			@SuppressWarnings("unchecked")
			@Override
			public Object performBackgroundTask(ThreadedActionContext actionContext) {
				super.performBackgroundTask(actionContext);
				Object response = getTblBeneficiaries().loadInitialData();
				return response;
			}

			/*
			 * Will be called after the background process is completed
			 */
			@Override
			public void updateScreen(ThreadedActionContext actionContext) {
				super.updateScreen(actionContext);
				ArrayList<Data> beneficiariesList = (ArrayList<Data>) actionContext.getResultOfBackgroundTask();
				getAdditionalRefernce(beneficiariesList);
				getTblBeneficiaries().setInitialDataOnTable(beneficiariesList);
				getTblBeneficiaries().getTable().updateUI();
				getPnlSearch().updateUI();
				btnSearch.requestFocusInWindow();
				SBMessage message = null;

				// Clears any earlier message first so that an old "no results" notice never stays
				// after a search that finds rows.
				resetMessage();

				if (getTblBeneficiaries().getTable().getRowCount() == 0) {
					message = new SBMessage(1, "PAY_MSGnoMatchingResultsForCounterParties");
					setMessage(message);
				} else {
					resetMessage();
				}
			}
		});

		// Clears the search fields and the message only; it neither reloads the table nor closes
		// the search panel.
		btnSearchReset.addActionListener(new ThreadedActionListener() {

			public void performThreadedAction() {
				searchReset();
			}
		});
	}

	/**
	 * Clears all search fields, reloads the table and shows the search label,
	 * hides search panel
	 */
	private void reset() {
		// Unlike searchReset, this also clears the table selection and hides the search panel so
		// the screen returns to its starting layout.
		resetMessage();

		// reset fields
		txtBeneficiaryName.setText(null);
		txtBeneficiarySurName.setText(null);
		txtAccountNo.setText(null);
		getTxtIban().setText(null);
		txtBeneficiaryCode.setText(null);
		// Index -1 leaves the combo box with no selection, which getFilters reads as "no filter"
		// and sends as null.
		countryCmbox.setSelectedIndex(-1);
		nationalityCmbox.setSelectedIndex(-1);
		paymentCategoryCmbox.setSelectedIndex(-1);
		entityStatusCmbox.setSelectedIndex(-1);
		getTxtCdiNumber().setText(null);
		listModel.clearSelection();

		// reset label and panel
		resetSearchLabel();

		// set focus to the label
		lblShowSearchOptions.requestFocusInWindow();
	}

	/**
	 * Clears the same search controls as reset(), but leaves the table selection and the search
	 * panel as they are.
	 */
	private void searchReset() {
		txtBeneficiaryName.setText(null);
		txtBeneficiarySurName.setText(null);
		txtAccountNo.setText(null);
		getTxtIban().setText(null);
		txtBeneficiaryCode.setText(null);
		countryCmbox.setSelectedIndex(-1);
		nationalityCmbox.setSelectedIndex(-1);
		paymentCategoryCmbox.setSelectedIndex(-1);
		entityStatusCmbox.setSelectedIndex(-1);
		getTxtCdiNumber().setText(null);

		// clear any info/error messages that may be displayed
		resetMessage();
	}

	/**
	 * Maps the payment-category combo index to the query code; the type argument is not used.
	 * Index 1 ("domestic and/or international") gives "international", and any index outside 0 to
	 * 2 gives an empty string. The cases must stay in the same order as the items added in
	 * getPaymentCategoryCmbox.
	 */
	public String getPaymentCategory(int format, String type) {
		String result = null;
		switch (format) {
			case 0:
				result = "domestic";
				break;
			case 1:
				result = "international";
				break;
			case 2:
				result = "cdi";
				break;
			default:
				result = "";
				break;
		}
		return result;
	}

	/**
	 * Maps the entity-status combo index to a one-letter code: 0 (entity) gives "E", 1
	 * (individual) gives "I", 2 (not applicable) gives "N", anything else an empty string. The
	 * type argument is not used, and the order must match getEntityStatusCmbox.
	 */
	public String getEntityCategory(int format, String type) {
		String result = null;
		switch (format) {
			case 0:
				result = "E";
				break;
			case 1:
				result = "I";
				break;
			case 2:
				result = "N";
				break;
			default:
				result = "";
				break;
		}
		return result;
	}

	/**
	 * Toggles between the two layouts by checking which link is currently on screen. isShowing is
	 * false unless the component is visible inside a displayed window, so if neither link is
	 * showing nothing is swapped and only validate/repaint run.
	 */
	private void switchSearchLabel() {
		if (lblShowSearchOptions.isShowing()) {
			this.remove(lblShowSearchOptions);
			this.add(lblHideSearchOptions, gridBagConstraintsSearchLabel);
			this.add(getPnlSearch(), gridBagConstraintsSearchPanel);
		} else if (lblHideSearchOptions.isShowing()) {
			this.remove(lblHideSearchOptions);
			this.add(lblShowSearchOptions, gridBagConstraintsSearchLabel);
			// The panel is removed only if it is actually displayed, so closing works even when
			// the panel was never added.
			if (getPnlSearch().isShowing()) {
				this.remove(pnlSearch);
			}
		}
		// validate is needed after adding or removing children so the grid recomputes the layout
		// before repaint.
		this.validate();
		this.repaint();
	}

	/**
	 * Resets the display to screen start state:
	 * <ul>
	 * <li>Show search options label</li>
	 * <li>Hide search options panel</li>
	 * </ul>
	 */
	private void resetSearchLabel() {
		// Works in one direction only: when the "hide" link is showing it switches back to the
		// "show" state, and otherwise it just revalidates.
		if (lblHideSearchOptions.isShowing()) {
			this.remove(lblHideSearchOptions);
			this.add(lblShowSearchOptions, gridBagConstraintsSearchLabel);
			if (getPnlSearch().isShowing()) {
				this.remove(pnlSearch);
			}
		}
		this.validate();
		this.repaint();
	}

	/**
	 * This method initializes pnlSearch
	 * 
	 * @return SBPanel
	 */
	private SBPanel getPnlSearch() {
		// Built once on first call; later calls return the same panel, so the search fields keep
		// their values while the panel is hidden.
		if (pnlSearch == null) {
			
			pnlSearch = new SBPanel();
			pnlSearch.setBorder(new SBI18NTitledBorder("INIsearchOptions"));

			StateAwareField beneficiaryName = new StateAwareField("beneficiaryName", getTxtBeneficiaryName(), false, FillBehavior.NONE,
					"INIbeneficiaryName");
			StateAwareField beneficiarySurname = new StateAwareField("beneficiarySurname", getTxtBeneficiarySurName(), false,
					FillBehavior.NONE, "INIbeneficiarySurname");
			StateAwareField beneficiaryCode = new StateAwareField("beneficiaryCode", getTxtBeneficiaryCode(), false, FillBehavior.NONE,
					"INIbeneficiaryCode");
			StateAwareField beneficiaryCountry = new StateAwareField("beneficiaryCountry", getCountryCmbox(), false, FillBehavior.NONE,
					"INIcountryRegion");
			StateAwareField accountNo = new StateAwareField("accountNo", getTxtAccountNo(), false, FillBehavior.NONE,
					"INIaccountNumber");
			// A fixed English tooltip on the field's title label, not a localisation key.
			accountNo.getTitleLabel().setToolTipText("Account no./IBAN/NUBAN, etc.");
			StateAwareField cdiNo = new StateAwareField("cdiNo", getTxtCdiNumber(), false, FillBehavior.NONE, "PAY_INICompanyIdWithDot");
			// The field can be used directly because getTxtCdiNumber() on the previous line has
			// just created it.
			txtCdiNumber.setToolTipText(Internationalizer.getInstance().retrieveValue("PAY_INIbillerIdToolTip"));
			StateAwareField nationality = new StateAwareField("nationality", getNationalityCmbox(), false, FillBehavior.NONE,
					"INInationality");
			StateAwareField paymentCategory = new StateAwareField("paymentCategory", getPaymentCategoryCmbox(), false, FillBehavior.NONE,
					"INIpaymentCategory");
			StateAwareField entityCategory = new StateAwareField("entityCategory", getEntityStatusCmbox(), false, FillBehavior.NONE,
					"INIentityStatus");

			SBPanel searchOptionsPnl = new SBPanel();

			FluentGridBagHelper helper = new FluentGridBagHelper(searchOptionsPnl);
			// Lays the nine search controls out as three rows of three.
			helper.weightX(1.0f).weightY(1.0f)
			.add(beneficiaryName).add(beneficiarySurname).add(beneficiaryCode)
			.newRow()
			.add(beneficiaryCountry).add(accountNo).add(cdiNo)
			.newRow()
			.add(nationality).add(paymentCategory).add(entityCategory)
			;
			
			FluentGridBagHelper mainHelper = new FluentGridBagHelper(pnlSearch);
			// The options grid takes the free space, and the button row below it has no vertical
			// weight or fill, so the buttons keep their natural size.
			mainHelper.weightX(1.0f).weightY(1.0f).fillBoth()
			.add(searchOptionsPnl)
			.newRow()
			.weightY(0f).fillNone()
			.add(getPnlSearchButtons())
			;
		}
		
		return pnlSearch;
	}

	/**
	 * This method initializes pnlSearchButtons
	 * 
	 * @return SBPanel
	 */
	SBPanel getPnlSearchButtons() {
		// Each call builds a new panel around the same two cached buttons; getPnlSearch calls it
		// only once, while first building the search panel.
		SBPanel pnlSearchButtons = new SBPanel();

		FluentGridBagHelper helper = new FluentGridBagHelper(pnlSearchButtons);
		helper.weightX(1.0f).weightY(1.0f)
		.add(getBtnSearch()).add(getBtnSearchReset());
		
		return pnlSearchButtons;
	}

	/**
	 * This method initializes tblBeneficiaries
	 * 
	 * @return SBScrollableLazyTable
	 */
	private SBScrollableLazyTable getTblBeneficiaries() {
		// Built once. The column set comes from an XML resource found through the thread's context
		// class loader, and this panel is passed as the table owner. Any failure is wrapped in a
		// TanzaniteRuntimeException.
		try {
			if (tblBeneficiaries == null) {

				tblBeneficiaries = new SBScrollableLazyTable(Thread.currentThread().getContextClassLoader()
						.getResourceAsStream("pay_selectBeneficiariesPopupTable_simplified.xml"), this);
				// listModel must be captured here because addListeners registers the selection
				// listener on it.
				listModel = tblBeneficiaries.getTable().getSelectionModel();

				// Calling the getter again is fine here because the field was assigned above, so
				// it returns at once.
				getTblBeneficiaries().getTable().setEditableCellController(new GenericEditableCellController<SBAbstractLazyTable>() {

					@Override
					public boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow,
							SBAbstractLazyTable source) {
						return true;
					}

					@Override
					public boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow,
							SBAbstractLazyTable source) {
						return isCellEditable(colDataKey, dataForRow);
					}
				});

			}

		} catch (Exception e) {
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE8, e);
		}
		return tblBeneficiaries;
	}

	/**
	 * CounterPartyReference becomes read-only for rows with a non-empty BillerId. A row with
	 * BillerId "" or no BillerId, or any other column, stays editable.
	 */
	private boolean isCellEditable(String colDataKey, Data dataForRow) {
		if ("CounterPartyReference".equals(colDataKey) && (dataForRow.getValue("BillerId") != null && !dataForRow.getValue("BillerId").isEmpty())) {
			return false;
		}
		return true;
	}

	/**
	 * A single-row bar: "Add selected" in column 0, an empty filler label in column 1, Reset in
	 * column 2 and Close in column 3.
	 */
	private SBPanel getPnlButtons() {
		if (pnlButtons == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints = new GridBagConstraints();

			gridBagConstraints2.insets = new Insets(5, 10, 5, 0);
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.ipadx = 0;
			gridBagConstraints2.ipady = 0;
			gridBagConstraints2.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints2.weightx = 0.0D;
			gridBagConstraints2.gridx = 3;

			gridBagConstraints1.insets = new Insets(5, 0, 5, 10);
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.ipadx = 0;
			gridBagConstraints1.ipady = 0;
			gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
			gridBagConstraints1.weightx = 0.0D;
			gridBagConstraints1.gridx = 2;

			gridBagConstraints.insets = new Insets(5, 0, 5, 0);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.ipadx = 0;
			gridBagConstraints.ipady = 0;
			gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints.weightx = 0.0D;
			gridBagConstraints.gridwidth = 0;
			gridBagConstraints.gridheight = 0;
			gridBagConstraints.gridx = 0;

			pnlButtons = new SBPanel();
			pnlButtons.setLayout(new GridBagLayout());
			pnlButtons.add(getBtnAddSelected(), gridBagConstraints);
			
			// The filler's weightx of 1 takes all spare width, which pushes Reset and Close to the
			// right edge.
			GridBagConstraints gcFiller = new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
            pnlButtons.add(new SBLabel(), gcFiller);
			
			pnlButtons.add(getBtnReset(), gridBagConstraints1);
			pnlButtons.add(getBtnClose(), gridBagConstraints2);
		}
		return pnlButtons;
	}

	/**
	 * This method initializes btnAddSelected
	 * 
	 * @return SBNavButton
	 */
	private SBNavButton getBtnAddSelected() {
		if (btnAddSelected == null) {
			// Before navigating, the click copies the current table selection and validates it.
			// super.actionPerformed, which carries out the navigation, is reached only when
			// isSelectionValid returns true.
			btnAddSelected = new SBNavButton("AddSelectedBeneficiaries", "INIaddSelected") {
				@Override
				public void actionPerformed(ActionEvent actionEvent) {
					addSelectedBeneficiaries();
					boolean validSelection = isSelectionValid();
					if (validSelection) {
						super.actionPerformed(actionEvent);
					}
				}
			};
		}
		return btnAddSelected;
	}

	/**
	 * Collects the bank country code of every selected row plus the preset beneficiaryCountryCode.
	 * More than one distinct code is rejected. If popup results gave a first-row country, the
	 * common code must equal it. Otherwise, with a debit account and currency, the code must
	 * resolve to an instrument or pass the restricted and allowed country checks. The count check
	 * in testSelectionCount comes last.
	 */
	boolean isSelectionValid() {

		List arBenCountryCode = new ArrayList();

		Map<String, String> hmBenfeciaryCountryCode = new HashMap();
		if (selectedBeneficiaryDetail.size() > 0) {

			for (int i = 0; i < selectedBeneficiaryDetail.size(); i++) {

				DataImpl dataimpl = (DataImpl) selectedBeneficiaryDetail.get(i);
				String benCountry = dataimpl.getValue("BankCountryCode");

				// The map serves as a set of distinct codes; the list keeps them in order so index
				// 0 can be compared later.
				hmBenfeciaryCountryCode.put(benCountry, benCountry);
				arBenCountryCode.add(benCountry);
			}
		}
		
		if (beneficiaryCountryCode != null) {

			hmBenfeciaryCountryCode.put(beneficiaryCountryCode, beneficiaryCountryCode);
			arBenCountryCode.add(beneficiaryCountryCode);
		}

		// Example: selected rows with codes "X", "X" and preset "X" leave one key and pass; "X"
		// and "Y" leave two keys and show the error dialog.
		if (hmBenfeciaryCountryCode.size() > 1) {
			SBI18NDisplayDialog.showI18NErrorDialog(this, "ERRbeneficiaryBankcountryNotsameforAllBeneficiaries", "INIerror");
			return false;
		} else {
			if (countryOfFirstRow != null) {
				// All codes are equal at this point, so the first one stands for the whole
				// selection.
				if (!((String) arBenCountryCode.get(0)).equals(countryOfFirstRow)) {
					SBI18NDisplayDialog.showI18NErrorDialog(this, "ERRbeneficiaryBankcountryNotsameforAllBeneficiaries", "INIerror");
					return false;
				}
			} else {
				if (debitAccountId != null && transferCurrency != null) {
					try {
						// The returned instrument is not used; this call only tests whether one
						// exists. Its NoInstrumentFoundException starts the fallback checks below.
						instrumentResolverThirdParty.getThirdPartyTransferInstrument(debitAccountId, transferCurrency, serviceLevel,
								(String) arBenCountryCode.get(0));
					} catch (NoInstrumentFoundException ex) {

						// A country on the restricted list is rejected before the allowed list is
						// consulted.
						List<String> restrictedCountries = instrumentResolverThirdParty.getRestrictedCountryCodeList(debitAccountId,
								transferCurrency, null);
						if (restrictedCountries.contains((String) arBenCountryCode.get(0))) {
							SBI18NDisplayDialog.showI18NErrorDialog(this, "PAY_ERRinvalidBeneficiaryRestrictedCountry", "INIerror");
							return false;
						}
						List<String> allowedCountries = instrumentResolverThirdParty.getAllowedCountries(debitAccountId, transferCurrency,
								serviceLevel, (String) arBenCountryCode.get(0), null);

						// A null or empty allowed list means the country cannot be used, and the
						// selection is rejected.
						if (allowedCountries == null || allowedCountries.isEmpty()) {
							SBI18NDisplayDialog.showI18NErrorDialog(this, "PAY_ERRinvalidBeneficiaryAllowedCountry", "INIerror");
							return false;
						}
					}
				}
			}
		}
		// The count limit is checked only when the debit account and currency are known; otherwise
		// the selection passes here.
		if (debitAccountId != null && transferCurrency != null) {
			return testSelectionCount(hmBenfeciaryCountryCode);
		} else {
			return true;
		}
	}

	/**
	 * Checks that the selected beneficiaries do not exceed the maximum number of credit transactions allowed.
	 * 
	 * @param hmBenCountryCode beneficiary bank country codes of the selection
	 * @return true if the selection count is allowed
	 */
	private boolean testSelectionCount(Map hmBenCountryCode) {
		// The maximum defaults to 1 when no country code was collected. isSelectionValid has
		// already rejected more than one distinct code, so the map holds at most one value, and
		// that value is used to ask the resolver for the real maximum.
		Long newMax = new Long(1L);

		if (hmBenCountryCode.size() != 0) {

			String benCountryCode = (String) hmBenCountryCode.values().iterator().next();

			newMax = instrumentResolverThirdParty.getMaximumCreditTransactionsAllowed(debitAccountId, transferCurrency, serviceLevel,
					benCountryCode);
		}

		if (selectedBeneficiaryDetail != null) {
			int addingNo = selectedBeneficiaryDetail.size();
			int workingRemainingTransactions = remainingTransactions.intValue();

			// With remainingTransactions still -1, the selection passes if it fits both the
			// maximum and the space left after existing transactions. Example: max 10, existing 7
			// and adding 3 passes (3 ≤ 3). Adding 4 falls through, clamps -1 - 4 to 0 and shows
			// the error.
			if (workingRemainingTransactions == -1) {
				// Quick lookup
				if ((addingNo <= newMax.longValue()) && (addingNo <= newMax.longValue() - noOfTransactions.intValue())) {
					return true;
				}
			}

			// With a known remaining count, an overshoot is clamped to 0 and rejected. Example:
			// remaining 2 and adding 3 gives -1, which is clamped to 0 and shown as an error.
			// Remaining 3 and adding 3 gives 0, which is not negative, so the count stays 3 and
			// the selection passes.
			if (workingRemainingTransactions - addingNo < 0) {
				workingRemainingTransactions = 0;
			}

			if (workingRemainingTransactions == 0) {
				// The message gets two parameters: the localised payment-type label and the
				// maximum that was exceeded.
				String[] params = new String[]{Internationalizer.getInstance().retrieveValue("INIThirdPartyPayment"), newMax.toString()};
				String message = Internationalizer.getInstance().retrieveValue("ERRmaxNoTransactionExeededForInstruction", params);
				String titleKey = Internationalizer.getInstance().retrieveValue("INIerror");
				SBI18NDisplayDialog.showErrorDialog(this, message, titleKey);
				return false;
			}

			return true;
		}

		return true;
	}

	/**
	 * This method initializes btnReset
	 * 
	 * @return SBI18NButton
	 */
	private SBI18NButton getBtnReset() {
		if (btnReset == null) {
			btnReset = new SBI18NButton("INIreset");
		}
		return btnReset;
	}

	/**
	 * This method initializes btnClose
	 * 
	 * @return SBNavButton
	 */
	private SBNavButton getBtnClose() {
		if (btnClose == null) {
			btnClose = new SBNavButton("Close", "INIclose");
		}
		return btnClose;
	}

	/**
	 * The text fields fix size, preferred, minimum and maximum to 180x22 so the grid layout
	 * neither stretches nor collapses them.
	 */
	private JTextField getTxtBeneficiaryName() {
		if (txtBeneficiaryName == null) {

			txtBeneficiaryName = new JTextField();
			Dimension dimension = new Dimension(180, 22);
			txtBeneficiaryName.setSize(dimension);
			txtBeneficiaryName.setPreferredSize(dimension);
			txtBeneficiaryName.setMinimumSize(dimension);
			txtBeneficiaryName.setMaximumSize(dimension);
		}
		return txtBeneficiaryName;
	}

	private JTextField getTxtAccountNo() {
		if (txtAccountNo == null) {
			txtAccountNo = new JTextField();
			Dimension dimension = new Dimension(180, 22);
			txtAccountNo.setSize(dimension);
			txtAccountNo.setPreferredSize(dimension);
			txtAccountNo.setMinimumSize(dimension);
			txtAccountNo.setMaximumSize(dimension);
		}
		return txtAccountNo;
	}
	
	private SBTextField getTxtIban() {
		if (txtIban == null) {
			txtIban = new SBTextField();
			// The IBAN field uses the same fixed sizing, but at 200 pixels wide.
			Dimension dimension = new Dimension(200, 22);
			txtIban.setSize(dimension);
			txtIban.setPreferredSize(dimension);
			txtIban.setMinimumSize(dimension);
			txtIban.setMaximumSize(dimension);
		}
		return txtIban;
	}	

	public SBI18NLabel getLblCdiNumber() {
		if (lblCdiNumber == null) {
			lblCdiNumber = new SBI18NLabel("PAY_INICompanyId");
		}
		return lblCdiNumber;
	}

	public SBIntegerFormattedField getTxtCdiNumber() {
		if (txtCdiNumber == null) {
			txtCdiNumber = new SBIntegerFormattedField(13);
			Dimension dimension = new Dimension(180, 22);
			txtCdiNumber.setSize(dimension);
			txtCdiNumber.setPreferredSize(dimension);
			txtCdiNumber.setMaximumSize(dimension);
			txtCdiNumber.setMinimumSize(dimension);
		}
		return txtCdiNumber;
	}

	/**
	 * This method initializes btnSearch
	 * 
	 * @return SBI18NButton
	 */
	private SBI18NButton getBtnSearch() {
		if (btnSearch == null) {
			btnSearch = new SBI18NButton("INIsearch");
		}
		return btnSearch;
	}

	/**
	 * This method initializes btnSearchReset
	 * 
	 * @return SBI18NButton
	 */
	private SBI18NButton getBtnSearchReset() {
		if (btnSearchReset == null) {
			btnSearchReset = new SBI18NButton("INIreset");

		}
		return btnSearchReset;
	}

	/**
	 * Intentionally empty; setup happens in initializeAndLayoutComponents instead.
	 */
	@Override
	public void initializeScreen() {
	}

	/**
	 * Creates the query object before building the screen so any later getFilters call has an
	 * object to fill. A failure is logged with its full stack trace and then rethrown as a
	 * TanzaniteRuntimeException carrying only the error key.
	 */
	public void initializeAndLayoutComponents() {

		try {
			beneficiaryQueryTO = new BeneficiaryDetailQueryTO();
        	
			initialize();
		} catch (Exception e) {
			log.logp(Level.SEVERE, className, "SelectBeneficiaryView - Constructor ", CommonLogUtil.stack2string(e));
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE8);
		}
	}

	/**
	 * Asks the table for its first page; the result goes to setInitializationDataOnScreen.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object fetchInitializationData() {
		Object initData = null;
		initData = getTblBeneficiaries().loadInitialData();
		return initData;
	}

	/**
	 * The table owner's hook for the query, built fresh from the current search fields on each
	 * call.
	 */
	public ListQueryTransferObject getListTransfertObjectForPagingTable() {
		return getFilters();
	}

	/**
	 * Copies every search control into the shared query object. If a currency, service level or
	 * beneficiary list is set, the resolver first returns the object with instrument filters
	 * applied, which requires instrumentResolverThirdParty to be set. Blank text fields and
	 * unselected combos write null. Country combos send the CountryTO's code, and category combos
	 * send the mapped code.
	 */
	private ListQueryTransferObject getFilters() {

		if (transferCurrency != null || serviceLevel != null || beneficiaryList != null) {
			beneficiaryQueryTO = instrumentResolverThirdParty.getInstrumentfilters(debitAccountId, transferCurrency, serviceLevel,
					beneficiaryCountryCode, selectedBeneficiaryDetail, beneficiaryQueryTO);
		}

		// The getter makes sure the field exists; the trimmed text is sent, so "  Smith " is sent
		// as "Smith" and whitespace-only input counts as blank.
		if (!getTxtBeneficiaryName().getText().trim().equals("")) {
			beneficiaryQueryTO.setCounterPartyName(txtBeneficiaryName.getText().trim());
		} else {
			beneficiaryQueryTO.setCounterPartyName(null);
		}

		// The payment profile name is always copied, null included.
		beneficiaryQueryTO.setPaymentType(paymentProfileName);

		int selectedBenecifiaryNationalityIndex = getNationalityCmbox().getSelectedIndex();

		if (selectedBenecifiaryNationalityIndex != -1) {
			beneficiaryQueryTO.setNationality(((CountryTO) getNationalityCmbox().getSelectedItem()).getCountryCode());
		} else {
			beneficiaryQueryTO.setNationality(null);
		}

		if (!getTxtBeneficiaryCode().getText().trim().equals("")) {
			beneficiaryQueryTO.setReferenceIDX(txtBeneficiaryCode.getText().trim());
		} else {
			beneficiaryQueryTO.setReferenceIDX(null);
		}

		if (!getTxtBeneficiarySurName().getText().trim().equals("")) {
			beneficiaryQueryTO.setCounterPartySurname(txtBeneficiarySurName.getText().trim());
		} else {
			beneficiaryQueryTO.setCounterPartySurname(null);
		}

		if (!getTxtAccountNo().getText().trim().equals("")) {
			beneficiaryQueryTO.setAccountNumber(txtAccountNo.getText().trim());
		} else {
			beneficiaryQueryTO.setAccountNumber(null);
		}

		if (!getTxtCdiNumber().getText().trim().equals("")) {
			beneficiaryQueryTO.setCdiNumber(txtCdiNumber.getText().trim());
		} else {
			beneficiaryQueryTO.setCdiNumber(null);
		}		

		int selectedBenecifiaryCountryIndex = getCountryCmbox().getSelectedIndex();
		if (selectedBenecifiaryCountryIndex != -1) {
			beneficiaryQueryTO.setCountryCode(((CountryTO) getCountryCmbox().getSelectedItem()).getCountryCode());
		} else {
			beneficiaryQueryTO.setCountryCode(null);
		}

		int paymentCategoryIndex = getPaymentCategoryCmbox().getSelectedIndex();
		int entityCategoryIndex = getEntityStatusCmbox().getSelectedIndex();

		if (paymentCategoryIndex != -1) {
			// The item text is passed along, but only the selected index decides the code, through
			// getPaymentCategory.
			String paymentType = getPaymentCategoryCmbox().getSelectedItem().toString();
			String paymentIndex = getPaymentCategory(getPaymentCategoryCmbox().getSelectedIndex(), paymentType);
			beneficiaryQueryTO.setPaymentCategory(paymentIndex);
		} else {
			beneficiaryQueryTO.setPaymentCategory(null);
		}

		if (entityCategoryIndex != -1) {
			String entityType = getEntityStatusCmbox().getSelectedItem().toString();
			String entityIndex = getEntityCategory(getEntityStatusCmbox().getSelectedIndex(), entityType);
			beneficiaryQueryTO.setEntityType(entityIndex);
		} else {
			beneficiaryQueryTO.setEntityType(null);
		}

		// The currency is added only with the non-base flag on. When the flag is off, this step
		// does not touch the currency already on the object.
		if (this.isNonBaseFilter() && transferCurrency != null) {
			beneficiaryQueryTO.setTransferCurrency(transferCurrency);
		}
        
        return beneficiaryQueryTO;
	}

	/*
	 * This value is used to assign property names to the beans in the tables
	 */
	public String getModelKeyForPagingTable() {
		return "loadBeneficiary";
	}

	/**
	 * Assumes the data fetched is List<Data>
	 * 
	 * @param Object dataFromFetch
	 */
	@SuppressWarnings("unchecked")
	public void setInitializationDataOnScreen(Object dataFromFetch) {
		ArrayList<Data> beneficiariesList = null;
        
		beneficiariesList = (ArrayList<Data>) dataFromFetch;
             
		if (beneficiariesList.isEmpty()) {
			setMessage(new SBMessage(1, "MSGnoBeneficiariesFound"));
		} else {
			getAdditionalRefernce(beneficiariesList);

			getTblBeneficiaries().setInitialDataOnTable(beneficiariesList);
			getBtnAddSelected().setEnabled(false);
			// set focus to the label
			lblShowSearchOptions.requestFocusInWindow();

		}
	}

	/**
	 * For each row that has an additional-reference child, joins the hint texts into
	 * CounterPartyReference. Appending stops once the text is over 35 characters, and the result
	 * is cut to 30. Example: five 10-character hints grow to 40 characters (the fifth is skipped
	 * because 40 > 35), then 30 are kept. Rows without the child key keep their value.
	 */
	private void getAdditionalRefernce(ArrayList<Data> beneficiariesList) {

		String concatenatedReference;
		for (Data data : beneficiariesList) {

			if (data.hasChildKey("BeneficiaryAdditionalReferenceListTO")) {
				BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO = null;
				Data beneficiaryAddRef = data.getChild("BeneficiaryAdditionalReferenceListTO");

				if (beneficiaryAddRef != null) {
					beneficiaryAdditionalReferenceListTO = (BeneficiaryAdditionalReferenceListTO) TransferObjectUtil
							.returnInstanceFromData(new BeneficiaryAdditionalReferenceListTO(), beneficiaryAddRef);
				}
				// Reset for each row so one beneficiary's reference never leaks into the next.
				concatenatedReference = null;
				if (beneficiaryAdditionalReferenceListTO != null && !beneficiaryAdditionalReferenceListTO.getAdditionalRefList().isEmpty()) {
					concatenatedReference = ((BeneficiaryAdditionalReferenceTO) beneficiaryAdditionalReferenceListTO.getAdditionalRefList()
							.get(0)).getHintText();

					for (int i = 1; i < beneficiaryAdditionalReferenceListTO.getAdditionalRefList().size(); i++) {
						// The length is checked before each append, so the string can exceed 35
						// characters by up to one hint's length before appending stops.
						if (concatenatedReference != null && concatenatedReference.length() <= 35)
							concatenatedReference = concatenatedReference
									+ ((BeneficiaryAdditionalReferenceTO) beneficiaryAdditionalReferenceListTO.getAdditionalRefList()
											.get(i)).getHintText();
					}
				}
				String finalConcatenatedReference = null;
				if (concatenatedReference != null) {
					// Text of 30 characters or more is cut to exactly 30; shorter text is written
					// unchanged.
					if (concatenatedReference != null && concatenatedReference.length() >= 30) {
						finalConcatenatedReference = concatenatedReference.substring(0, 30);
						data.addValue("CounterPartyReference", finalConcatenatedReference);
					} else if (concatenatedReference != null) {
						finalConcatenatedReference = concatenatedReference;
						data.addValue("CounterPartyReference", finalConcatenatedReference);
					}
				}
			}
		}
	}

	/**
	 * Records the table row behind a beneficiary-name click so getClickedBeneficiaryData can
	 * return it later.
	 */
	public void notifyAction(String action) {
		if (ACTION_BENEFICIARY_NAME_CLICK.equals(action)) {
			clickedBeneficiaryData = getTblBeneficiaries().getTable().getTableDataForAction();
		}
	}

	/**
	 * Called when returning from another screen.
	 * 
	 * @param String originalActionKey (The action used originally to launch this screen)
	 */
	public void notifyReturn(String originalActionKey) {

	}

	/**
	 * The return-navigation hooks below do nothing, and the screen keeps no state across a return.
	 */
	@Override
	public void setupForNotifyReturn(String originalActionKey) {

	}

	@Override
	public Object fetchNotifyReturnData(String originalActionKey) {
		return null;
	}

	@Override
	public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {

	}

	public void setPreviousScreenData(NavigationDataModel dataModel) {

	}

	public void setPreviousScreenData(NavigationDataModel dataModel, String actionKey) {

	}

	/**
	 * Nothing is stored for navigation; null is returned for every action.
	 */
	public NavigationDataModel storeScreenData(String action, Map values) {
		return null;
	}

	@Override
	public AbstractCRUDTO getCRUDTO() {
		return null;
	}

	public void setCRUDTO(TransferObject transferObject) {

	}

	/**
	 * Logs each selected row only when FINE logging is enabled. The field's list itself is
	 * returned, not a copy.
	 */
	public List<Data> getSelectedBeneficiaryDetail() {

		if (log.isLoggable(Level.FINE)) {
			for (int i = 0; i < selectedBeneficiaryDetail.size(); i++) {
				log.logp(Level.FINE, getClass().getName(), "getSelectedBeneficiaryDetail", selectedBeneficiaryDetail.get(i).toString());
			}
		}
		return selectedBeneficiaryDetail;
	}

	/**
	 * Replaces the selection list wholesale; addSelectedBeneficiaries uses this to install each
	 * new copy.
	 */
	public void setSelectedBeneficiaryDetail(List<Data> selectedBeneficiaryDetail) {
		this.selectedBeneficiaryDetail = selectedBeneficiaryDetail;
	}

	/**
	 * Must be set before isSelectionValid, testSelectionCount or a resolver-filtered getFilters
	 * runs, since all of them call it.
	 */
	public void setInstrumentResolverThirdParty(InstrumentResolverThirdPartyImpl instrumentResolverThirdParty) {
		this.instrumentResolverThirdParty = instrumentResolverThirdParty;
	}

	/**
	 * For the add action, the current selection is copied again and rejected when it is empty or
	 * fails isSelectionValid, which may show an error dialog. Every other action passes.
	 */
	public boolean validateScreen(String action) {

		if ("AddSelectedBeneficiaries".equals(action)) {
			addSelectedBeneficiaries();
			if (this.getSelectedBeneficiaryDetail().size() == 0 || !isSelectionValid()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the selection from the selected view rows. Each index is converted to the model index
	 * so sorting or filtering in the table does not pick the wrong row. Rows are cloned so later
	 * edits in the table do not change the selection. A row whose clone fails is logged and left
	 * out.
	 */
	void addSelectedBeneficiaries() {
		SBLazyTable table = tblBeneficiaries.getTable();
		SBLazyTableModel model = table.getTableModel();

		List<Data> data = model.getData();

		List<Data> selectedBeneficiaryData = new ArrayList<Data>();

		int[] selectedRows = table.getSelectedRows();

		if (selectedRows.length != 0) {
			Data row;
			for (int selectedRow : selectedRows) {
				try {
					row = (Data) data.get(table.convertRowIndexToModel(selectedRow)).clone();
					selectedBeneficiaryData.add(row);
				} catch (CloneNotSupportedException cnse) {
					log.logp(Level.SEVERE, className, "SelectBeneficiaryView - addSelectedBeneficiaries ", CommonLogUtil.stack2string(cnse));
				}
			}
		}
		setSelectedBeneficiaryDetail(selectedBeneficiaryData);
	}

	/**
	 * Used only by the quick lookup in testSelectionCount.
	 */
	public void setNoOfTransactions(Integer noOfTransactions) {
		this.noOfTransactions = noOfTransactions;
	}

	/**
	 * Also passed to the resolver in getFilters and counted as a country in isSelectionValid.
	 */
	public void setSelectedBeneficiaryCountryCode(String filter) {
		this.beneficiaryCountryCode = filter;

	}

	public void setDebitAccountId(Long debitAccountNumber) {
		this.debitAccountId = debitAccountNumber;

	}

	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;

	}

	public void setBeneficiaryList(ArrayList<Data> beneficiaryData) {
		beneficiaryList = beneficiaryData;
	}

	public String getPaymentProfileName() {
		return paymentProfileName;
	}

	public void setPaymentProfileName(String paymentProfileName) {
		this.paymentProfileName = paymentProfileName;
	}

	public void setTransferCurrency(String transferCurrency) {
		this.transferCurrency = transferCurrency;
	}

	public String getTransferCurrency() {
		return transferCurrency;
	}

	/**
	 * Expects a list whose element 0 is the remaining transaction count (Long) and element 1 the
	 * first row's bank country (String). Setting them replaces the -1 and null starting values,
	 * which changes the paths taken in testSelectionCount and isSelectionValid.
	 */
	public void processPopupAddResult(Object object) {
		List dataList = (List) object;
		remainingTransactions = (Long) dataList.get(0);
		countryOfFirstRow = (String) dataList.get(1);
	}

	private JTextField getTxtBeneficiarySurName() {
		if (txtBeneficiarySurName == null) {

			txtBeneficiarySurName = new JTextField();
			Dimension dimension = new Dimension(180, 22);
			txtBeneficiarySurName.setSize(dimension);
			txtBeneficiarySurName.setPreferredSize(dimension);
			txtBeneficiarySurName.setMinimumSize(dimension);
			txtBeneficiarySurName.setMaximumSize(dimension);
			// Caps the surname at 35 characters. An insert that would exceed the cap is dropped
			// whole, not truncated: with 30 characters typed, pasting 10 more inserts nothing.
			txtBeneficiarySurName.setDocument(new PlainDocument() {
				@Override
				public void insertString(int offs, String s, AttributeSet a) throws BadLocationException {
					if (getLength() + s.length() <= 35) {
						super.insertString(offs, s, a);
					}
				}
			});

		}
		return txtBeneficiarySurName;
	}

	private JTextField getTxtBeneficiaryCode() {
		if (txtBeneficiaryCode == null) {
			txtBeneficiaryCode = new JTextField();

			Dimension dimension = new Dimension(180, 22);
			txtBeneficiaryCode.setSize(dimension);
			txtBeneficiaryCode.setPreferredSize(dimension);
			txtBeneficiaryCode.setMinimumSize(dimension);
			txtBeneficiaryCode.setMaximumSize(dimension);
		}
		return txtBeneficiaryCode;
	}

	public SBJComboBox getCountryCmbox() {
		if (countryCmbox == null) {
			countryCmbox = new SBJComboBox(true);

			countryCmbox.setMinimumSize(new Dimension(180, 22));
			countryCmbox.setPreferredSize(new Dimension(180, 22));
			countryCmbox.setMaximumSize(new Dimension(180, 22));
			// Filled from the shared country list; the combo items are CountryTO objects, which
			// getFilters casts back to read the code.
			setupCountryCombox(CountryDetails.getInstance().getCountryList(), countryCmbox);
		}
		return countryCmbox;
	}

	/**
	 * Fills the combo only while it is empty, so repeated calls do not add duplicates, and it
	 * leaves nothing selected.
	 */
	public void setupCountryCombox(Collection<CountryTO> countryTOList, SBJComboBox countryCmbox) {
		if (countryCmbox.getItemCount() <= 0) {
			Iterator<CountryTO> iter = countryTOList.iterator();
			while (iter.hasNext()) {
				countryCmbox.addItem(iter.next());
			}
			countryCmbox.setSelectedIndex(-1);
		}
	}

	/**
	 * Same fill-once rule as setupCountryCombox, for the nationality combo.
	 */
	public void setupNationalityCombox(Collection<CountryTO> countryTOList, SBJComboBox natinalityCmbox) {
		if (natinalityCmbox.getItemCount() <= 0) {
			Iterator<CountryTO> iter = countryTOList.iterator();
			while (iter.hasNext()) {
				natinalityCmbox.addItem(iter.next());
			}
			natinalityCmbox.setSelectedIndex(-1);
		}
	}

	public SBI18NLabel getPaymentCategoryLbl() {
		if (paymentCategoryLbl == null) {
			paymentCategoryLbl = new SBI18NLabel("INIpaymentCategory");
		}
		return paymentCategoryLbl;
	}

	public SBJComboBox getPaymentCategoryCmbox() {
		if (paymentCategoryCmbox == null) {
			paymentCategoryCmbox = new SBJComboBox();

			paymentCategoryCmbox.setMinimumSize(new Dimension(180, 22));
			paymentCategoryCmbox.setPreferredSize(new Dimension(180, 22));
			paymentCategoryCmbox.setMaximumSize(new Dimension(180, 22));

			// Item order fixes the indices that getPaymentCategory maps: 0 domestic, 1 domestic
			// and/or international, 2 cdi.
			paymentCategoryCmbox.addItem(Internationalizer.getInstance().retrieveValue("INIdomesticOnly"));
			paymentCategoryCmbox.addItem(Internationalizer.getInstance().retrieveValue("INIdomesticAndOrInternational"));
			paymentCategoryCmbox.addItem(Internationalizer.getInstance().retrieveValue("INIcdi"));
			paymentCategoryCmbox.setSelectedIndex(-1);
		}

		return paymentCategoryCmbox;
	}

	public SBI18NLabel getNationalityLbl() {
		if (nationalityLbl == null) {
			nationalityLbl = new SBI18NLabel("INInationality");
		}
		return nationalityLbl;
	}

	public SBJComboBox getNationalityCmbox() {
		if (nationalityCmbox == null) {
			nationalityCmbox = new SBJComboBox(true);

			nationalityCmbox.setMinimumSize(new Dimension(180, 22));
			nationalityCmbox.setPreferredSize(new Dimension(180, 22));
			nationalityCmbox.setMaximumSize(new Dimension(180, 22));
			setupNationalityCombox(CountryDetails.getInstance().getCountryList(), nationalityCmbox);
		}
		return nationalityCmbox;
	}

	public SBJComboBox getEntityStatusCmbox() {
		if (entityStatusCmbox == null) {
			entityStatusCmbox = new SBJComboBox();

			entityStatusCmbox.setMinimumSize(new Dimension(180, 22));
			entityStatusCmbox.setPreferredSize(new Dimension(180, 22));
			entityStatusCmbox.setMaximumSize(new Dimension(180, 22));

			// Item order fixes the indices that getEntityCategory maps: 0 entity, 1 individual, 2
			// not applicable.
			entityStatusCmbox.addItem(Internationalizer.getInstance().retrieveValue("INIentity"));
			entityStatusCmbox.addItem(Internationalizer.getInstance().retrieveValue("INIindividual"));
			entityStatusCmbox.addItem(Internationalizer.getInstance().retrieveValue("INInotApplicable"));
			entityStatusCmbox.setSelectedIndex(-1);
		}
		return entityStatusCmbox;
	}

	public SBI18NLabel getCountryLbl() {
		if (countryLbl == null) {
			countryLbl = new SBI18NLabel("INIcountryRegion");
		}
		return countryLbl;
	}

	public SBI18NLabel getEntityStatusLbl() {
		if (entityStatusLbl == null) {
			entityStatusLbl = new SBI18NLabel("INIentityStatus");
		}
		return entityStatusLbl;
	}

	/**
	 * Only stored and returned here; nothing else in this panel reads it.
	 */
	public boolean isFilterRequired() {
		return filterRequired;
	}

	public void setFilterRequired(boolean filterRequired) {
		this.filterRequired = filterRequired;
	}
	
	public boolean isNonBaseFilter() {
		return nonBaseFilter;
	}

	public void setNonBaseFilter(boolean nonBaseFilter) {
		this.nonBaseFilter = nonBaseFilter;
	}
	
    /**
     * Reshapes each fetched row before display. For a "cdi" row, account and branch move to
     * account_CDI and branch_CDI, the originals and the BIC are blanked, and the direct-account
     * flag is copied. Every row then gets CombinedAccountIban: account "123" with IBAN "X9" gives
     * "123/X9", and either one alone gives just that value. A null list is returned as null.
     */
    public List<Data> preParseDataForPagingTable(List<Data> dataList) {
    	if (dataList != null) {
	        for (Data data : dataList) {
	            String accountNo = data.getValue("AccountNumber");
	            String branchSort  = data.getValue("BranchSortCode");
	            String combinedAccountNo = accountNo;
	            String combinedIBAN = data.getValue("Iban");
	            
	            String allowDirectPaymentFlag = data.getValue("AllowDirectAccountPaymentFlag");
	            
	            // The key is checked first so rows without a classification skip the comparison.
	            if (data.hasValueKey("InsClassification") && data.getValue("InsClassification").equals("cdi")) {
	                if (allowDirectPaymentFlag != null) {
	                    data.addValue("directAccount", allowDirectPaymentFlag);
	                }
	                data.addValue("AccountNumber", "");
	                data.addValue("account_CDI", accountNo);
	                data.addValue("BranchSortCode", "");
	                data.addValue("branch_CDI", branchSort);
	                data.addValue("BicSwiftCode", "");
	                // Clearing the combined account keeps a cdi row's account number out of the
	                // combined column; only its IBAN, if any, appears.
	                combinedAccountNo = null;
	            }
	            
	            String combinedAccountIban = "";
	            if (StringUtils.isNotEmpty(combinedAccountNo)) {
	            	 combinedAccountIban = combinedAccountNo;
	            }
	            if (StringUtils.isNotEmpty(combinedIBAN)) {
	            	if (StringUtils.isEmpty(combinedAccountIban)) {
		            	 combinedAccountIban = combinedIBAN;
	            	}
	            	else {
	            		combinedAccountIban = combinedAccountIban + "/" + combinedIBAN;
	            	}
	            }
	            data.addValue("CombinedAccountIban", combinedAccountIban);
			}
    	}
        return dataList;
    }	

	/**
	 * Null until a beneficiary-name click has been handled by notifyAction.
	 */
	public Data getClickedBeneficiaryData() {
		return clickedBeneficiaryData;
	}	    
}
