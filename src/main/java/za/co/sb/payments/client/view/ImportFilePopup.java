package za.co.sb.payments.client.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.mapstruct.factory.Mappers;

import za.co.sb.cashmanutils.client_utils.Gap;
import za.co.sb.cashmanutils.client_utils.GridBagHelper;
import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBButton;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.button.action.NavigationSBAction;
import za.co.sb.core.client.components.button.action.SBAction;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.checkbox.SBCheckbox;
import za.co.sb.core.client.components.combobox.SBComboTable3;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBDisplayDialog;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.filemapper.to.FileMapperResultTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListQueryTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.client.bopthirdparties.model.ComboBoxItem;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.instruction.BatchFileUploadCRUDTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.overallcustomerlimit.OverallCustomerLimitIssue;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeNameTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeNamesListTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTypeTO;
import za.co.sb.payments.instructionservice.to.FileUploadPaymentProfileTO;
import za.co.sb.payments.instructionservice.to.FileUploadProfileListTO;
import za.co.sb.payments.instructionservice.to.OverallCustomerLimitTO;
import za.co.sb.payments.interfacemapper.AccountVerificationMapper;
import za.co.sb.payments.interfacemapper.DecryptionServiceBeanMapper;
import za.co.sb.platform.common.utils.StreamUtils;
import za.co.sb.platform.common.utils.gzip.GzipUtils;

/**
 * The Class ImportFilePopup contains all the call backs and methods excluding
 * the Import view page
 * 
 *         The below class provides gui elements for import view like import
 *         button, browse text field and cancel button.
 */
public class ImportFilePopup extends SBPanel implements ScreenComponent {

	/** The Constant AVS_MAPPER. */
	private static final AccountVerificationMapper AVS_MAPPER = Mappers.getMapper(AccountVerificationMapper.class);

	/** The Constant COL_TYPE_QUERY. */
	private static final StringTO COL_TYPE_QUERY = new StringTO("FundTransfersFileUploadUploadBatch");

	/** The logger. */
	private static final Logger log = Logger.getLogger(ImportFilePopup.class.getName());

	/** The Constant MAPPER. */
	private static final DecryptionServiceBeanMapper MAPPER = Mappers.getMapper(DecryptionServiceBeanMapper.class);

	/** long used to identify this class bytecode. */
	private static final long serialVersionUID = 1L;

	/**The Constant Maximum size of file in bytes */
	private static final long MAX_FILE_SIZE = 20971520L;
	
	/** The EFTS SPDF file template name. */
	private static final String EFTS_SPDF_FILE_TEMPLATE = Internationalizer.getInstance()
			.retrieveValue("PAY_INIbusinessOnlineEFTSSPDFFileTemplate");
	
	/** The EFTS file template name. */
	private static final String EFTS_FILE_TEMPLATE = Internationalizer.getInstance()
			.retrieveValue("PAY_INIbusinessOnlineEFTSFileTemplate");

	/**
	 * Template name looked up through the internationalizer; when it is the selected template, the
	 * additional details panel also shows a value date, validateScreen requires that date, and
	 * getCRUDTO copies it into the TO.
	 */
	private static final String SWAZILAND_MIXED_PAYMENTS_TEMPLATE = Internationalizer.getInstance().retrieveValue("PAY_INIswazilandMixedPayments");

	/** The Browse button. */
	private SBI18NButton btnBrowse = null;

	/** The Import button. */
	private SBButton btnSubmit = null;

	/** The Cancel button. */
	private SBNavButton btnCancel = null;

	/**
	 * Panels for placing Browse, Import and Cancel button and Different Panels
	 */
	private SBPanel spacepanel = null;

	/**
	 * Holds the Import and Cancel buttons side by side; getControlpanel builds it and initialize
	 * places it in the last grid row.
	 */
	private SBPanel controlpanel = null;

	/**
	 * Three stacked gaps (10, 20, 20) that separate the file details panel from the file-to-upload
	 * panel.
	 */
	private SBPanel secondSpacepanel = null;

	/**
	 * Wraps the Browse button with a 15 pixel bottom inset so it lines up with the path field in
	 * the next column.
	 */
	private SBPanel browseBtnComboPnl = null;

	/**
	 * Holds only the file name label, placed above the path field.
	 */
	private SBPanel fileNameComboPnl = null;

	/**
	 * Holds the path text field that the browse listener writes to and that notifyAction and
	 * validateScreen read back.
	 */
	private SBPanel fileFiledComboPnl = null;

	/**
	 * Holds the Import button, whose action is swapped by the batch type listener and by
	 * retreiveFileData.
	 */
	private SBPanel subBtnComboPnl = null;

	/**
	 * Holds the Cancel button, pushed right by a 400 pixel left inset.
	 */
	private SBPanel cancelBtnComboPnl = null;

	/**
	 * Bordered "file to upload" panel that combines the browse button, the path field and the
	 * template label and combo.
	 */
	private SBPanel pnlImport = null;

	/**
	 * Bordered "file details" panel with the batch type, type, funding option and recall panels in
	 * four columns.
	 */
	private SBPanel pnlCombo = null;

	/**
	 * Holds the batch type label above the batch type combo.
	 */
	private SBPanel fileTypeComboPnl = null;
	
	/**
	 * Inner class of entry panel; populateClassOfEntry and notifyAction check its visibility to
	 * decide whether the class of entry table is filled and whether its selection is copied into
	 * the TO.
	 */
	private SBPanel classOfEntryComboPnl = null;

	/**
	 * Holds the payment or collection type label and combo; setVisibleForComponents and
	 * switchRecall keep it hidden while recall is enabled.
	 */
	private SBPanel typeComboPnl = null;

	/**
	 * Holds the funding option label and combo; it is shown only for the payment batch type.
	 */
	private SBPanel fundingoptionsComboPnl = null;

	/** Input Text Field for Browse */
	private SBTextField txtBrowsePath = null;

	/** The batch file upload TO holding the selected file. */
	private BatchFileUploadCRUDTO batchFileUploadCRUDTO = null;
	/**
	 * Absolute path of the file last read by retreiveFileData; notifyAction compares the path
	 * field against it to decide whether the file must be read again.
	 */
	private String loadedFilePath;

	/**
	 * Issues copied from the TO passed to setCRUDTO, exposed through getFileUploadIssues.
	 */
	private IssueLogTO fileUploadIssues = null;

	/** Combo Box for Batch Type */
	private SBJComboBox cbxBatchType = null;

	/** The cbx type. */
	private SBJComboBox cbxType = null;

	/** The cbx Funding Options ComboBox Type. */
	private JComboBox cbxFundingOptionsType = null;

	/** The Constant Field Width. */
	private static final int FIELD_WIDTH = 200;

	/** The Constant THIRD_PARTY_PAYMENT. */
	private static final String THIRD_PARTY_PAYMENT = "ThirdPartyPayment";
	
	/** The Constant PAYMENT_TYPE. */
	private static final String PAYMENT_TYPE = Internationalizer.getInstance().retrieveValue("PAY_INIpayment");
	
	/** The Constant COLLECTION TYPE. */
	private static final String COLLECTION_TYPE = Internationalizer.getInstance().retrieveValue("PAY_INIcollection");

	/** The Constant AVS TYPE. */
	private static final String AVS_TYPE = Internationalizer.getInstance().retrieveValue("INIaccountVerification");

	/** The Constant IMPORT. */
	private static final String IMPORT = "Import";

	/**
	 * Action keys shared by the NavigationSBAction objects given to the Import button and by the
	 * string checks in notifyAction and validateScreen, so a key must stay the same in both
	 * places.
	 */
	private static final String COLLECTION_IMPORT = "CollectionImport";

	private static final String TRANSFER_IMPORT = "TransferImport";

	private static final String AVS_IMPORT = "AvsImport";

	/**
	 * Key of the action installed for .rsa files whose names pass the checksum pattern check;
	 * notifyAction handles it apart from the other import keys.
	 */
	private static final String DECRYPT_AND_PROCESS = "DecryptAndProcess";

	/** The payment import action. */
	private SBAction paymentImportAction = null;

	/** The collection import action. */
	private SBAction collectionImportAction = null;

	/** The avs import action. */
	private SBAction avsImportAction = null;
	
	/**
	 * Lazily created action for .rsa uploads; getCRUDTO maps the TO through MAPPER when this
	 * object is the one on the Import button.
	 */
	private SBAction decryptAndProcess = null;

	/** The is file chosen. */
	private boolean isFileChosen = false;

	/** The Type of file. */
	private String fileType = THIRD_PARTY_PAYMENT;

	/** The query TO. */
	private StringParamQueryTO queryTO = null;

	/** The batch type item listener. */
	private ItemListener batchTypeItemListener = null;

	/** The paymenttype label. */
	private SBLabel paymentOrCollectionTypeLbl = null;
	
	// The batchTypeKey is null for AVS reference
	private Long batchTypeKey = null;

	/** FileUploadProfileListTO **/
	private FileUploadProfileListTO fileUploadProfileListTO = null;

	/**
	 * Collection types fetched the first time Collection is chosen and reused afterwards;
	 * transient, so it is left out when the panel is serialized.
	 */
	private transient List<CollectionTypeNameTO> collectionProfileListTO;

	/**
	 * File name taken from the TO passed to setCRUDTO, exposed through getFileName.
	 */
	private String fileName = null;

	/**
	 * Both start true and are overwritten by fetchInitializationData; validateScreen blocks the
	 * payment import when the first is false and the collection import when the second is false.
	 */
	private boolean overallCustomerLimitExist = true;
	private boolean overallCustomerCollectionLimitExist = true;

	/**
	 * Permission that adds the credit facility entry to the funding option combo in
	 * initializeAndLayoutComponents.
	 */
	private static final String FUNDINGOPTION_CREDITFACILITY_FAP = "FundTransfersFileUploadCreditFacility";
	/**
	 * Keys of the funding option ComboBoxItems; getCRUDTO stores the selected key in the TO's
	 * funding options.
	 */
	private static final String AVAILABLE_FUNDS = "Available funds";
	private static final String CREDIT_FACILITY = "Credit facility";

	/**
	 * Holds the template label and combo, placed above one another in the third column of the
	 * import panel; setVisibleForComponents shows or hides both together.
	 */
	private SBPanel fileMapperTemplateLblComboPnl = null;
	
	private SBPanel fileMapperTemplateCbxComboPnl = null;
	
	/** Combo Box for File Mapper Templates */
	private SBJComboBox cbxFileMapperTemlate = null;
	
	/**
	 * Active template lists keyed by the localized PAYMENT_TYPE and COLLECTION_TYPE strings, the
	 * same strings the batch type combo holds; fetchInitializationData fills it and
	 * getActiveTemplateList reads it.
	 */
	private Map<String,List<FileMapperTemplateRequestTO>> fileMapperTemplateMap = new HashMap<>();
	
	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes; FILE_SIZE_LIMIT_MB is the matching value shown in the
	 * message and must be kept in step by hand.
	 */
	private static final int FILE_SIZE_LIMIT_BYTES = 100*1024*1024;
	private static final String FILE_SIZE_LIMIT_MB = String.valueOf(100);
	
	/**
	 * Length of the last chosen file, recorded by retreiveFileData before its size check so that
	 * the template item listener can repeat the check when the template changes.
	 */
	private long selectedFileSize;

	/**
	 * File mapper result copied from the TO passed to setCRUDTO.
	 */
	private FileMapperResultTO fileMapperResultTO;

	/**
	 * Name of the first fixed template entry, which setupFileMapperTemplateCbx adds with key -1
	 * and selects by default.
	 */
	private static final String BOL_FORMAT = Internationalizer.getInstance().retrieveValue("INIBOLFormat");

	/**
	 * Recall checkbox and label panel; it is hidden until Collection is chosen by a customer for
	 * whom isSACustomer is true.
	 */
	private SBPanel recallPanel = null;

	private SBCheckbox recallCheckbox = null;

	private SBLabel recallLabel = null;

	/**
	 * Changed only through switchRecall; while true the type panel is hidden, validateScreen skips
	 * the type selection check and setBatchType sends no profile key and marks the TO as recalled.
	 */
	private boolean isRecallEnabled;

	/**
	 * Permission that adds the account verification entry to the batch type combo.
	 */
	private static final String AVS_LIST_FAP = "FundTransfersAccountVerificationOnlineView";

	/** The Combo table. */
	SBComboTable3 classOfEntryValue = null;
	
	/** The Class of Entry Label */
	private SBI18NLabel classOfEntryLbl = null;
	
	/**
	 * Titled wrapper around the class of entry panel; setVisibleComponents toggles it together
	 * with the inner panel and table.
	 */
	private SBPanel pnlClassOfEntry = null;

	/**
	 * Name of the second fixed template entry; selecting it (or having no selection) is the only
	 * case where the template combo listener shows the class of entry panels.
	 */
	private static final String FILESSVS="Business Online SSVS";

	/**
	 * Class of entry lists fetched once in setInitializationDataOnScreen and swapped into the
	 * table when the batch type or template changes.
	 */
	private ClassOfEntryTypeTO classOfEntryForPayments = null;

	private ClassOfEntryTypeTO classOfEntryForCollection = null;

	/**
	 * Extra service level, currency, account and value date fields, shown only for the SPDF, EFTS
	 * and mixed payments templates; created lazily by getAdditionalDetailsPanel.
	 */
	private ImportFileAdditionalDetailsPanel additionalDetailsPanel;

	/**
	 * To check whether feature is enabled or not.
	 */
	private boolean eftsSpdfTemplateFeatureEnabled;
	
	/**
	 * To check whether feature is enabled or not.
	 */
	private boolean eftsTemplateFeatureEnabled;
	
	/**
	 * Last template name handled by prepareAdditionalDetailsPanel, so that repeated action events
	 * for the same template do not reset or repopulate the additional details.
	 */
	private String previouslySelectedTemplate;
	
	/**
	 * Last type key for which the additional details were populated; the batch type action
	 * listener sets it to 0L so that the next type choice counts as a change.
	 */
	private Long previouslySelectedPaymentType;
	
	/**
	 * Payment type combo box action listener
	 */
	private PaymentTypeCbxActionListener paymentTypeCbxActionListener;
	
	/**
	 * Class of entry codes that populateClassOfEntry preselects for payment and collection
	 * batches.
	 */
	private static final String PAYMENTS_DEFAULT_COE_CODE="81";
	private static final String COLLECTION_DEFAULT_COE_CODE="36";
	/**
	 * Literal used as the batch type given to the additional details panel, as the customer
	 * payment type on collection profiles, and in the EFTS template check in
	 * setupFileMapperTemplateCbx.
	 */
	private static final String COLLECTION="Collection";
	private static final String INI_COLLECTION = "INICollection";
	private static final String INI_PAYMENT = "INIpayment";
	private static final String INI_SUBMIT = "INIsubmit";
	private static final String PAY_ERR_PAYMENT_TYPES_FILE_UPLOAD = "PAY_ERRnoPaymentTypesForFileUpload";
	private static final String PAY_INI_FILE_NAME = "PAY_INIfileName";
	private static final String PAY_INI_TYPE = "PAY_INItype";
	private static final String GERR_MANDATORY_FIELD_SELECTION = "gERRmandatoryFieldSelection";
	/**
	 * Marker in .rsa file names; the text before its last occurrence becomes the stored file name.
	 */
	private static final String CHECKSUM = "-checksum";
	private static final String INI_OK = "INIok";
	private static final String INI_WARNING = "INIwarning";
    /**
     * Keys of the batched request built in fetchInitializationData; the same keys read the answers
     * back from the returned map.
     */
    private static final String FETCH_CUSTOMER_COUNTRY = "fetchCustomerCountry";
    private static final String ALL_OVERALL_LIMIT_CHECK = "AllOverallLimitCheck";
    private static final String FILE_UPLOAD_PAYMENT_PROFILE_LIST = "FileUploadPaymentProfileList";
    private static final String ACTIVE_FILE_MAPPER_LIST_COL = "ActiveFileMapperListCol";
    private static final String ACTIVE_FILE_MAPPER_LIST = "ActiveFileMapperList";
    
    /**
     * Indicates whether the logged in customer is from South Africa.
     */
    private boolean isSACustomer;
	/**
	 * The initialize method to write the components to the screen for import
	 * view
	 */
	private void initialize()
	{
		// Stacks the panels in one column of the grid; the class of entry panel and the additional
		// details panel are both placed at row 4, and the template listeners show at most one of
		// them for the three special templates. This must run before addListeners, which uses the
		// button, template combo and recall checkbox fields created by the getters called here.
		setLayout(new GridBagLayout());
		FluentGridBagHelper helper = new FluentGridBagHelper(this);
		helper.x(0).y(0).anchorNW().fillBoth().weightX(1).weightY(1)
		.add(getSpacepanel());
		helper.x(0).y(1).anchorNW().fillBoth().weightX(1).weightY(1)
		.add(getComboPnl());
		helper.x(0).y(2).anchorNW().fillBoth().weightX(1).weightY(1)
		.add(getSecondSpacepanel());
		helper.x(0).y(3).anchorNW().fillBoth().weightX(1).weightY(1)
		.add(getPnlImport());
		helper.x(0).y(4).anchorNW().fillBoth().weightX(1).weightY(1)
		.add(getClassOfEntryPanel());
		// Shares row 4 with the class of entry panel; prepareAdditionalDetailsPanel hides the
		// class of entry parts whenever it shows this panel.
		helper.x(0).y(4).anchorNW().fillBoth().weightX(1).weightY(1)
				.add(getAdditionalDetailsPanel());
		helper.x(0).y(6).anchorNW().fillBoth().weightX(1).weightY(1)
		.add(getControlpanel());
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * za.co.sb.core.client.components.navigation.ScreenComponent#initializeScreen
	 * ()
	 */
	@Override
	public void initializeScreen()
	{

	}

	/**
	 * Lays out the components, fills the funding options and registers the
	 * listeners.
	 */
	public void initializeAndLayoutComponents()
	{
		initialize();
		// The batch type combo starts on its first item, PAYMENT_TYPE, so the funding options are
		// normally built here.
		if(!AVS_TYPE.equals(getCbxBatchType().getSelectedItem()))
		{
			getPaymentOrCollectionTypeLbl().setText(Internationalizer.getInstance().retrieveValue("PAY_INIpaymentType"));
			ComboBoxItem[] fundingOptionEntities;
			// With the credit facility permission the combo gets two entries, Available funds then
			// Credit facility; without it, only Available funds.
			if(AccessPermissionsSingleton.getInstance().hasPermission(FUNDINGOPTION_CREDITFACILITY_FAP))
			{
				fundingOptionEntities = new ComboBoxItem[2];
				String displayName = Internationalizer.getInstance()
						.retrieveValue("PAY_INIavailableFunds");
				ComboBoxItem currentEntity = new ComboBoxItem(AVAILABLE_FUNDS,
						displayName);
				fundingOptionEntities[0] = currentEntity;

				displayName = Internationalizer.getInstance()
						.retrieveValue("PAY_INIcreditFacility");
				currentEntity = new ComboBoxItem(CREDIT_FACILITY, displayName);
				fundingOptionEntities[1] = currentEntity;

			}
			else
			{
				fundingOptionEntities = new ComboBoxItem[1];
				String name = AVAILABLE_FUNDS;
				String displayName = Internationalizer.getInstance().retrieveValue("PAY_INIavailableFunds");
				ComboBoxItem currentEntity = new ComboBoxItem(name, displayName);
				fundingOptionEntities[0] = currentEntity;
			}

			// Replaces the whole model and selects index 0, so Available funds is preselected in
			// both cases.
			getCbxFundingOptionsType().setModel(new DefaultComboBoxModel(fundingOptionEntities));
			cbxFundingOptionsType.setSelectedIndex(0);	
		}
		
		// addListeners creates batchTypeItemListener, which addAllListeners then registers, so
		// this order must be kept.
		addListeners();
		addAllListeners();
		// Feature flags are read once here; setupFileMapperTemplateCbx, the browse listener and
		// validateScreen use the stored values later.
		eftsSpdfTemplateFeatureEnabled = FeatureToggleEnhanced.getInstance()
				.isFeatureEnabled(PaymentFeatureToggleConstants.CVA_EFTS_SDPS_FILE_TEMPLATE);
		eftsTemplateFeatureEnabled = FeatureToggleEnhanced.getInstance()
				.isFeatureEnabled(PaymentFeatureToggleConstants.CVA_EFTS_FILE_TEMPLATE);
	}
	
       /** method for the visibility for jcombobox.*/	
	private void setVisibleForComponents(boolean showFindingOptions, boolean showType, boolean showTemplate) {
		// The type panel stays hidden while recall is enabled even when showType is true; the two
		// template panels always change together.
		getFundingOptionsComboPnl().setVisible(showFindingOptions);
		getTypeComboPnl().setVisible(showType && !isRecallEnabled);
		getFileMapperTemplateLblComboPnl().setVisible(showTemplate);
		getFileMapperTemplateCbxComboPnl().setVisible(showTemplate);
	}

	/**
	 * Gets the import action.
	 * 
	 * @return SBAction for import action
	 */
	private SBAction getPaymentImportAction()
	{
		// Created once, but its enabled state is reset from isFileChosen on every call, so it
		// reflects isFileChosen as of the last time the getter ran.
		if (this.paymentImportAction == null)
		{
			paymentImportAction = new NavigationSBAction(IMPORT, INI_SUBMIT);
		}
		paymentImportAction.setEnabled(isFileChosen);
		return this.paymentImportAction;
	}

	/**
	 * Gets the collection import action.
	 * 
	 * @return SBAction for collection import action
	 */
	private SBAction getCollectionImportAction()
	{
		if (this.collectionImportAction == null)
		{
			collectionImportAction = new NavigationSBAction(COLLECTION_IMPORT, INI_SUBMIT);
		}
		collectionImportAction.setEnabled(isFileChosen);
		return this.collectionImportAction;
	}

	/**
	 * Gets the AVS import action.
	 * 
	 * @return SBAction for import action
	 */
	private SBAction getAvsImportAction()
	{
		if (this.avsImportAction == null)
		{
			avsImportAction = new NavigationSBAction(AVS_IMPORT, INI_SUBMIT);
		}
		avsImportAction.setEnabled(isFileChosen);
		return this.avsImportAction;
	}
	
	/**
	 * Same lazy pattern as the other actions; getCRUDTO calls this getter, not the field, so it
	 * can also create the action and reset its enabled state.
	 */
	private SBAction getDecryptAndProcessAction()
	{
		if (this.decryptAndProcess == null)
		{
			decryptAndProcess = new NavigationSBAction(DECRYPT_AND_PROCESS, INI_SUBMIT);
		}
		decryptAndProcess.setEnabled(isFileChosen);
		return this.decryptAndProcess;
	}

	/**
	 * Builds the query for the file upload payment profiles.
	 * 
	 * @return the query TO
	 */
	public StringParamQueryTO getQueryTO()
	{
		// A new query is built on each call and carries the current fileType value.
		queryTO = new StringParamQueryTO();
		queryTO.setInputStringParam(this.fileType);
		return queryTO;
	}

    @Override
    public Object fetchInitializationData() {
        // One batched request with five entries; the limit check and country lookup take no input,
        // so their values are null.
        Map<String, TransferObject> map = new HashMap<>();
        map.put(ACTIVE_FILE_MAPPER_LIST, getFileMapperTemplateQuery("PT"));
        map.put(ACTIVE_FILE_MAPPER_LIST_COL, getFileMapperTemplateQuery("CN"));
        map.put(FILE_UPLOAD_PAYMENT_PROFILE_LIST, getQueryTO());
        map.put(ALL_OVERALL_LIMIT_CHECK, null);
        map.put(FETCH_CUSTOMER_COUNTRY, null);
        Map<String, TransferObject> returnData = FlowFactory.getInstance().getFlowController().getTOs(map);
        // Only the template lists and profile list are read inside the try; if this fails the
        // warning is logged and these fields keep their earlier values, which
        // setInitializationDataOnScreen handles as null lists.
        try {
            fileMapperTemplateMap.put(PAYMENT_TYPE, ((FileMapperTemplateRequestListTO) returnData.get(ACTIVE_FILE_MAPPER_LIST)).getFileTemplateMapperRequestTOList());
            fileMapperTemplateMap.put(COLLECTION_TYPE, ((FileMapperTemplateRequestListTO) returnData.get(ACTIVE_FILE_MAPPER_LIST_COL)).getFileTemplateMapperRequestTOList());
            fileUploadProfileListTO = (FileUploadProfileListTO) returnData.get(FILE_UPLOAD_PAYMENT_PROFILE_LIST);
        }catch(Exception e) {
            log.warning("Exception in ImportFilePopup.fetchInitializationData()"+e.getMessage());
        }
        // isSACustomer becomes true only when the returned country value is exactly "ZA"; the
        // recall panel uses this flag.
        OverallCustomerLimitTO overallLimitTO = (OverallCustomerLimitTO) returnData.get(ALL_OVERALL_LIMIT_CHECK);
        overallCustomerLimitExist = overallLimitTO.doesLimitExist();
        overallCustomerCollectionLimitExist = overallLimitTO.isCollectionLimitExists();
        isSACustomer = "ZA".equals(((StringTO) returnData.get(FETCH_CUSTOMER_COUNTRY)).getValue());

        // The results live in fields, so setInitializationDataOnScreen does not use the object it
        // is given.
        return null;
    }


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * za.co.sb.core.client.components.screencontroller.ScreenController#
	 * setInitializationDataOnScreen(java.lang.Object)
	 */
	public void setInitializationDataOnScreen(Object dataFromFetch)
	{
		// Import stays disabled until retreiveFileData has read a file.
		btnSubmit.setEnabled(false);
		if (fileUploadProfileListTO != null) {
			// With no payment profiles, an error message is shown and the type combo is marked,
			// but the combo is still set up (left empty).
			if (fileUploadProfileListTO.getPaymentProfiles().isEmpty())
			{
				SBMessage message = new SBMessage(0, PAY_ERR_PAYMENT_TYPES_FILE_UPLOAD, new String[] { Internationalizer.getInstance().retrieveValue(PAY_INI_TYPE) });
				getCbxType().setInError(GERR_MANDATORY_FIELD_SELECTION, new String[] { getCbxBatchType().getSelectedItem().toString() + " " + Internationalizer.getInstance().retrieveValue(PAY_INI_TYPE) });
				setMessage(message);
			}
			setupFileTypeCombo(fileUploadProfileListTO.getPaymentProfiles(), cbxType);
		}
		// The batch type starts on payment, so the payment template list is loaded first.
		setupFileMapperTemplateCbx(getActiveTemplateList(PAYMENT_TYPE), getFileMapperTemplateCbx());
		// Both class of entry lists are fetched here; only the payment list is shown now, and the
		// collection list waits for the batch type listener.
		StringParamQueryTO fundingOptionQueryTO = new StringParamQueryTO();
        fundingOptionQueryTO.setInputStringParam("Payment");
        classOfEntryForPayments = (ClassOfEntryTypeTO)FlowFactory.getInstance().getFlowController().getTO("fetchClassOfEntry",fundingOptionQueryTO);
		populateClassOfEntry(classOfEntryForPayments);
		fundingOptionQueryTO = new StringParamQueryTO();
        fundingOptionQueryTO.setInputStringParam("Collection");
        classOfEntryForCollection = (ClassOfEntryTypeTO)FlowFactory.getInstance().getFlowController().getTO("fetchClassOfEntry",fundingOptionQueryTO);
        		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * za.co.sb.core.client.components.screencontroller.ScreenController#getCRUDTO
	 * ()
	 */
	@Override
	public AbstractCRUDTO getCRUDTO()
	{
	    // Steps run in order: template extra fields, value date for the mixed payments template,
	    // batch type and key, funding option, template key, then the mapping chosen by which
	    // action object is on the Import button.
	    setEFTSAndSwazilandTemplateValues();
	    if(getFileMapperTemplateCbx().getSelectedItem()!=null && SWAZILAND_MIXED_PAYMENTS_TEMPLATE.equals(((FileMapperTemplateRequestTO)getFileMapperTemplateCbx().getSelectedItem()).getTemplateName())) {
            batchFileUploadCRUDTO.setValueDate(getAdditionalDetailsPanel().getValueDateCal().getTxtDate().getText());
        }
		setBatchType();
    	batchFileUploadCRUDTO.setCustomerPaymentTypeKey(this.batchTypeKey);
    	ComboBoxItem fundingOption = (ComboBoxItem)getCbxFundingOptionsType().getSelectedItem();
       if(fundingOption!=null)
		batchFileUploadCRUDTO.setFundingOptions(fundingOption.getKey());
		else
		batchFileUploadCRUDTO.setFundingOptions(null);
		//If there is a file mapper template, set its key in the TO.
		FileMapperTemplateRequestTO selectedFileMapperTemplate = (FileMapperTemplateRequestTO)getFileMapperTemplateCbx().getSelectedItem();
		// Fixed entries carry key -1, so a template key is set only for templates that came from
		// the server; for example, the BOL format entry leaves the TO's template key unchanged.
		if (selectedFileMapperTemplate != null && selectedFileMapperTemplate.getEntityKey() >= 0)
		batchFileUploadCRUDTO.setFileMapperTemplateKey(selectedFileMapperTemplate.getEntityKey());

		// These checks compare object identity against the cached action objects, so the Import
		// button must hold one of those exact instances.
		if (this.collectionImportAction == this.getBtnImport().getAction())
		{
			return DozerMapper.map(this.batchFileUploadCRUDTO, za.co.sb.payments.collectionservice.cva.to.BatchFileUploadCRUDTO.class);
		}
		else 
		if(this.avsImportAction == this.getBtnImport().getAction())
		{
			return map(this.batchFileUploadCRUDTO);
		}
		else
			if(this.paymentImportAction == this.getBtnImport().getAction())
		{
			return DozerMapper.map(this.batchFileUploadCRUDTO, za.co.sb.payments.instructionservice.to.BatchFileUploadCRUDTO.class);
		}
		else 
			if(this.getDecryptAndProcessAction() == this.getBtnImport().getAction())
		{
			return MAPPER.mapCommonInstruction(batchFileUploadCRUDTO);
		}
		// When no branch matches, the client TO is returned without mapping.
		return batchFileUploadCRUDTO;
	}

	/**
	 * With no type selected and recall off, only the AVS batch type sets anything: a null key and
	 * batch type "AVS"; for other types nothing is set and batchTypeKey keeps its earlier value.
	 * Otherwise the selected batch type text decides the batch type string and the key comes from
	 * the selected profile.
	 */
	private void setBatchType() {
			if (this.getCbxType().getSelectedItem()==null && !isRecallEnabled) {
				if(AVS_TYPE.equals(getCbxBatchType().getSelectedItem())){
					this.batchTypeKey = null;
					batchFileUploadCRUDTO.setBatchType("AVS");
				}
			}
			else if (this.getCbxBatchType().getSelectedItem()
					.equals(Internationalizer.getInstance().retrieveValue("INIpayment"))) {
				// The type combo holds FileUploadPaymentProfileTO items for every batch type,
				// since setupCollectionTypeCombo wraps collection types the same way, so this cast
				// also works for collection and transfer.
				this.batchTypeKey = ((FileUploadPaymentProfileTO) (this.getCbxType().getSelectedItem())).getEntityKey();
				batchFileUploadCRUDTO.setBatchType("payment");
			} else if (getCbxBatchType().getSelectedItem()
					.equals(Internationalizer.getInstance().retrieveValue("INICollection"))) {
				batchFileUploadCRUDTO.setBatchType("collection");
				// With recall on there is no type selection, so the key is null and the TO is
				// flagged as recalled instead.
				if (isRecallEnabled) {
					this.batchTypeKey = null;
					batchFileUploadCRUDTO.setRecalled(true);
				} else {
					this.batchTypeKey = ((FileUploadPaymentProfileTO) (this.getCbxType().getSelectedItem())).getEntityKey();

				}
			} else if (getCbxBatchType().getSelectedItem()
					.equals(Internationalizer.getInstance().retrieveValue("INIownTransfer"))) {
				this.batchTypeKey = ((FileUploadPaymentProfileTO) (this.getCbxType().getSelectedItem())).getEntityKey();
				batchFileUploadCRUDTO.setBatchType("transfer");
			}
		
	}

	/**
	 * Copies the service level, transfer currency and ordering account from the additional details
	 * panel when the selected template is SPDF (flag on), EFTS (flag on) or mixed payments (no
	 * flag needed).
	 */
	private void setEFTSAndSwazilandTemplateValues() {
		if ((eftsSpdfTemplateFeatureEnabled && getFileMapperTemplateCbx().getSelectedItem()!=null && EFTS_SPDF_FILE_TEMPLATE
				.equals(((FileMapperTemplateRequestTO)getFileMapperTemplateCbx().getSelectedItem()).getTemplateName()))
				|| (eftsTemplateFeatureEnabled && getFileMapperTemplateCbx().getSelectedItem()!=null && EFTS_FILE_TEMPLATE
				.equals(((FileMapperTemplateRequestTO)getFileMapperTemplateCbx().getSelectedItem()).getTemplateName()))
                || (getFileMapperTemplateCbx().getSelectedItem()!=null && SWAZILAND_MIXED_PAYMENTS_TEMPLATE.equals(((FileMapperTemplateRequestTO)getFileMapperTemplateCbx().getSelectedItem()).getTemplateName()))) {
			batchFileUploadCRUDTO.setServiceLevel(getAdditionalDetailsPanel().getServiceLevelComboBox().getSelectedItem().toString());
			batchFileUploadCRUDTO
					.setTransferCurrency(getAdditionalDetailsPanel().getTransferCurrencyValue().getText());
			batchFileUploadCRUDTO
					.setOrderingAccount(getAdditionalDetailsPanel().getAccountNumberComboTable().getSelectedItem().toString());
		}
	}
	
	/**
	 * Converts the client TO into the account verification service TO through the generated AVS
	 * mapper.
	 */
	private za.co.sb.payments.accountverificationservice.to.BatchFileUploadCRUDTO map(BatchFileUploadCRUDTO batchFileUploadCRUDTO) {
	        return AVS_MAPPER.map(batchFileUploadCRUDTO);

	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * za.co.sb.core.client.components.screencontroller.ScreenController#setCRUDTO
	 * (za.co.sb.core.to.TransferObject)
	 */
	public void setCRUDTO(TransferObject transferObject)
	{
		// Replaces the shared TO with the one the flow returned, copies its name, issues and
		// mapper result into fields, then fires Cancel; the fields are set before the screen is
		// left.
		this.batchFileUploadCRUDTO = DozerMapper.map(transferObject, BatchFileUploadCRUDTO.class);
		if (null != batchFileUploadCRUDTO)
		{
			setFileName(batchFileUploadCRUDTO.getFileName());
			setFileUploadIssues(batchFileUploadCRUDTO.getIssues());
			setFileMapperResultTO(batchFileUploadCRUDTO.getFileMapperResultTO());
		}
		FlowFactory.getInstance().getFlowController().fireAction("Cancel");

	}

	/** Gets the spacepanel. */
	private SBPanel getSpacepanel()
	{
		// Three stacked gaps of 10, 20 and 20 pixels above the file details panel.
		if (this.spacepanel == null)
		{
			this.spacepanel = new SBPanel();
			GridBagHelper helper = new GridBagHelper();
			this.spacepanel.add(new Gap(10), helper.nextCol());
			helper.nextRow();
			this.spacepanel.add(new Gap(20), helper.nextCol());
			helper.nextRow();
			this.spacepanel.add(new Gap(20), helper.nextCol());
			helper.nextRow();
		}
		return this.spacepanel;
	}

	/** Gets the controlpanel. */
	private SBPanel getControlpanel()
	{
		if (this.controlpanel == null)
		{
			// Both buttons get equal horizontal weight; the Cancel panel's left inset sets the
			// distance between them.
			this.controlpanel = new SBPanel();
			FluentGridBagHelper helper = new FluentGridBagHelper(this.controlpanel);
			this.controlpanel.setLayout(new GridBagLayout());
			helper.x(0).y(0).anchorNW().fillVert().weightX(0.5f).weightY(1)
					.add(getSubBtnComboPnl());
			helper.x(1).y(0).anchorNW().fillVert().weightX(0.5f).weightY(1)
					.add(getCancelBtnComboPnl());
		}
		return this.controlpanel;
	}

	/** Gets the sub combo pnl. */
	private SBPanel getSubBtnComboPnl()
	{
		if (this.subBtnComboPnl == null)
		{
			this.subBtnComboPnl = new SBPanel();
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(20, 0, 30, 0);
			this.subBtnComboPnl.setLayout(new GridBagLayout());
			this.subBtnComboPnl.add(this.getBtnImport(), constraints);
		}
		return this.subBtnComboPnl;
	}

	/** Gets the cancel btn combo pnl. */
	private SBPanel getCancelBtnComboPnl()
	{
		if (this.cancelBtnComboPnl == null)
		{
			this.cancelBtnComboPnl = new SBPanel();
			GridBagConstraints constraints = new GridBagConstraints();
			// Insets are top 20, left 400, bottom 30, so Cancel sits well to the right of Import.
			constraints.insets = new Insets(20, 400, 30, 0);
			this.cancelBtnComboPnl.setLayout(new GridBagLayout());
			this.cancelBtnComboPnl.add(this.getBtnCancel(), constraints);
		}
		return this.cancelBtnComboPnl;
	}

	/** Gets the second spacepanel. */
	private SBPanel getSecondSpacepanel()
	{
		if (this.secondSpacepanel == null)
		{
			this.secondSpacepanel = new SBPanel();
			GridBagHelper helper = new GridBagHelper();
			this.secondSpacepanel.add(new Gap(10), helper.nextCol());
			helper.nextRow();
			this.secondSpacepanel.add(new Gap(20), helper.nextCol());
			helper.nextRow();
			this.secondSpacepanel.add(new Gap(20), helper.nextCol());
			helper.nextRow();
		}
		return this.secondSpacepanel;
	}

	/**
	 * Creates the file details panel with the batch type, type, funding
	 * option and recall panels.
	 * 
	 * @return the file details panel
	 */
	private SBPanel getComboPnl()
	{
		// One row with four columns: batch type, type, funding option and recall.
		if (this.pnlCombo == null)
		{
			this.pnlCombo = new SBPanel();
			FluentGridBagHelper helper = new FluentGridBagHelper(this.pnlCombo);
			this.pnlCombo
					.setBorder(new SBI18NMandatoryTitledBorder("PAY_INIfileDetails"));
			this.pnlCombo.setLayout(new GridBagLayout());
			helper.x(0).y(0).anchorNW().fillVert().weightX(0.5f).weightY(1)
					.add(getFileTypeComboPnl());
			helper.x(1).y(0).anchorNW().fillVert().weightX(0.5f).weightY(1)
					.add(getTypeComboPnl());
			helper.x(2).y(0).anchorNW().fillVert().weightX(0.5f).weightY(1)
					.add(getFundingOptionsComboPnl());
			// The recall panel starts hidden (see getRecallPanel) and is shown by the batch type
			// listener.
			helper.x(3).y(0).anchorNW().fillVert().weightX(0.5f).weightY(1).add(getRecallPanel());
		}
		return this.pnlCombo;
	}
	
	/** Gets the Class of Entry Panel. */
	private SBPanel getClassOfEntryPanel() {
		// Wraps the inner class of entry panel in a titled border; setVisibleComponents toggles
		// the outer and inner panels together.
		if(this.pnlClassOfEntry==null) {
		this.pnlClassOfEntry = new SBPanel();
		FluentGridBagHelper helper = new FluentGridBagHelper(this.pnlClassOfEntry);
		this.pnlClassOfEntry.setBorder(new SBI18NTitledBorder("PAY_INIclassOfEntry"));
		helper.x(0).y(0).anchorNW().fillVert().weightX(1).weightY(1).add(getClassofEntryComboPnl());
		}
		return this.pnlClassOfEntry;
	}

	/**
	 * Creates the panel for combo box File Type only combo box can be added
	 * 
	 * @return JPanel containing the combo box and label
	 */
	private SBPanel getFileTypeComboPnl()
	{
		// The label and combo sit in column 0, the gap components fill column 1, and three 10
		// pixel gaps follow below.
		if (this.fileTypeComboPnl == null)
		{
			this.fileTypeComboPnl = new SBPanel();
			GridBagHelper helper = new GridBagHelper();
			this.fileTypeComboPnl.setLayout(new GridBagLayout());
			this.fileTypeComboPnl.add(new SBI18NLabel("PAY_INIbatchType"),
					helper.nextCol());
			this.fileTypeComboPnl.add(new Gap(25), helper.nextCol());
			helper.nextRow();
			this.fileTypeComboPnl.add(this.getCbxBatchType(), helper.nextCol());
			this.fileTypeComboPnl.add(new Gap(10), helper.nextCol());
			helper.nextRow();
			this.fileTypeComboPnl.add(new Gap(10), helper.nextCol());
			helper.nextRow();
			this.fileTypeComboPnl.add(new Gap(10), helper.nextCol());
			helper.nextRow();
		}
		return this.fileTypeComboPnl;
	}
	
	/**
	 * Creates the panel for the class of entry label and combo table
	 * 
	 * @return JPanel containing the combo table and label
	 */
	private SBPanel getClassofEntryComboPnl()
	{
		if (this.classOfEntryComboPnl == null)
		{
			this.classOfEntryComboPnl = new SBPanel();
			FluentGridBagHelper helper = new FluentGridBagHelper(this.classOfEntryComboPnl);
			// Label on the first row, class of entry table on the next row.
			helper.anchorNW().insets(10, 10, 10, 10).weightX(1).add(new SBI18NLabel("PAY_INIclassOfEntry"));
			helper.newRow();
			helper.anchorNW().insets(5, 0, 15, 0).weightX(2).add(this.getClassOfEntryComboTable());
		}
		return this.classOfEntryComboPnl;
	}

	/**
	 * Creates the panel for combo box Type with File Name Only combo box can be
	 * added
	 * 
	 * @return JPanel containing the combo box and label
	 */
	private SBPanel getTypeComboPnl()
	{
		if (this.typeComboPnl == null)
		{
			this.typeComboPnl = new SBPanel();
			GridBagHelper helper = new GridBagHelper();
			this.typeComboPnl.setLayout(new GridBagLayout());
			// This label's text is switched between payment type and collection type by the batch
			// type listener.
			this.typeComboPnl.add(getPaymentOrCollectionTypeLbl(), helper.nextCol());
			this.typeComboPnl.add(new Gap(25), helper.nextCol());
			helper.nextRow();
			this.typeComboPnl.add(this.getCbxType(), helper.nextCol());
			this.typeComboPnl.add(new Gap(10), helper.nextCol());
			helper.nextRow();
			this.typeComboPnl.add(new Gap(10), helper.nextCol());
			helper.nextRow();
			this.typeComboPnl.add(new Gap(10), helper.nextCol());
			helper.nextRow();
		}
		return this.typeComboPnl;
	}
	
	private SBPanel getFundingOptionsComboPnl()
	{
		if(this.fundingoptionsComboPnl == null)
		{
			this.fundingoptionsComboPnl = new SBPanel();
			GridBagHelper helper = new GridBagHelper();
			this.fundingoptionsComboPnl.setLayout(new GridBagLayout());
			this.fundingoptionsComboPnl.add(new SBI18NLabel("PAY_INIfundingOption"), helper.nextCol());
			this.fundingoptionsComboPnl.add(new Gap(25), helper.nextCol());
			helper.nextRow();
			this.fundingoptionsComboPnl.add(this.getCbxFundingOptionsType(),helper.nextCol());
			this.fundingoptionsComboPnl.add(new Gap(10), helper.nextCol());
			helper.nextRow();
			this.fundingoptionsComboPnl.add(new Gap(10), helper.nextCol());
			helper.nextRow();
			this.fundingoptionsComboPnl.add(new Gap(10), helper.nextCol());
			helper.nextRow();
		}
		return this.fundingoptionsComboPnl;
	}
	/**
	 * Creates the Import Panel with File Name, Input Text field for File Name
	 * and Browse button
	 * 
	 * @return JPanel containing Text Field for File Name and Browse button
	 */
	private SBPanel getPnlImport()
	{
		// Grid cells: browse button (0,1), file name label (1,0), path field (1,1), template label
		// (2,0), template combo (2,1), so each label sits above its field.
		if (this.pnlImport == null)
		{
			this.pnlImport = new SBPanel();
			FluentGridBagHelper helper = new FluentGridBagHelper(this.pnlImport);
			this.pnlImport
					.setBorder(new SBI18NMandatoryTitledBorder("PAY_INIfileToUpload"));
			this.pnlImport.setLayout(new GridBagLayout());
			
			helper.x(0).y(1).anchorNW().fillVert().weightX(0.5f).weightY(1)
					.add(getBrowseBtnComboPnl());
			helper.x(1).y(0).anchorNW().fillVert().weightX(0.5f).weightY(1)
					.add(getFileNameComboPnl());
			helper.x(1).y(1).anchorNW().fillVert().weightX(0.5f).weightY(1)
					.add(getFileFiledComboPnl());
			helper.x(2).y(0).anchorNW().fillVert().weightX(0.5f).weightY(1)
			.add(getFileMapperTemplateLblComboPnl());
			helper.x(2).y(1).anchorNW().fillVert().weightX(0.5f).weightY(1)
			.add(getFileMapperTemplateCbxComboPnl());
			}
		return this.pnlImport;
	}

	/**
	 * Adding browse button in a panel
	 * 
	 * @return JPanel containing Browse button
	 */
	private SBPanel getBrowseBtnComboPnl()
	{
		if (this.browseBtnComboPnl == null)
		{
			this.browseBtnComboPnl = new SBPanel();
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(0, 0, 15, 0);
			this.browseBtnComboPnl.setLayout(new GridBagLayout());
			this.browseBtnComboPnl.add(this.getBtnBrowse(), constraints);
		}
		return this.browseBtnComboPnl;
	}

	/**
	 * Adding File Name label in a panel
	 * 
	 * @return Panel only containing Label
	 */
	private SBPanel getFileNameComboPnl()
	{
		if (this.fileNameComboPnl == null)
		{
			this.fileNameComboPnl = new SBPanel();
			this.fileNameComboPnl.setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(5, 0, 5, 0);
			this.fileNameComboPnl.add(new SBI18NLabel(PAY_INI_FILE_NAME), constraints);
		}
		return this.fileNameComboPnl;
	}

	/**
	 * Adding a Input text field in the panel
	 * 
	 * @return JPanel containing Input Text Field
	 */
	private SBPanel getFileFiledComboPnl()
	{
		if (this.fileFiledComboPnl == null)
		{
			this.fileFiledComboPnl = new SBPanel();
			this.fileFiledComboPnl.setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new Insets(0, 0, 15, 0);
			this.fileFiledComboPnl.add(this.getBrowseTxtField(), constraints);

		}
		return this.fileFiledComboPnl;
	}

	/**
	 * Gets the Browse button.
	 * 
	 * @return SBButton for Browse button
	 */
	private SBI18NButton getBtnBrowse()
	{
		if (this.btnBrowse == null)
		{
			this.btnBrowse = new SBI18NButton("INIbrowse");
		}
		return this.btnBrowse;
	}

	/**
	 * Gets the Input Text for Browse.
	 * 
	 * @return SBInputTextField for Browse text field
	 */
	private SBTextField getBrowseTxtField()
	{
		if (this.txtBrowsePath == null)
		{
			this.txtBrowsePath = new SBTextField("txtBrowsePath");
			// Fixed at 350 by 22 pixels through all four size settings, so the layout cannot
			// stretch or shrink it.
			Dimension dimension = new Dimension(350, 22);
			this.txtBrowsePath.setSize(dimension);
			this.txtBrowsePath.setPreferredSize(dimension);
			this.txtBrowsePath.setMaximumSize(dimension);
			this.txtBrowsePath.setMinimumSize(dimension);
		}
		return this.txtBrowsePath;
	}

	/**
	 * Gets the Button for Cancel.
	 * 
	 * @return SBNavButton for Cancel button
	 */
	private SBNavButton getBtnCancel()
	{
		if (this.btnCancel == null)
		{
			// "Cancel" is the same action key that setCRUDTO fires after an upload result comes
			// back.
			this.btnCancel = new SBNavButton("Cancel", "INIcancel");
		}
		return this.btnCancel;
	}

	/**
	 * Gets the Button for Import.
	 * 
	 * @return SBButton for Import button
	 */
	private SBButton getBtnImport()
	{
		if (this.btnSubmit == null)
		{
			// The button starts with the payment action, matching the default batch type;
			// listeners and retreiveFileData replace it later.
			this.btnSubmit = new SBButton(this.getPaymentImportAction());
		}
		return this.btnSubmit;
	}
	
	/**
	 * Returns the four-extension filter unless the selected template name matches the SPDF or EFTS
	 * name (case-insensitive), in which case eleven extensions are allowed. It reads the name of
	 * the selected template, so a template must be selected.
	 */
	public FileNameExtensionFilter fileNameFilter()
	{
		FileMapperTemplateRequestTO selectedFileMapperTemplate = (FileMapperTemplateRequestTO)getFileMapperTemplateCbx().getSelectedItem();
		FileNameExtensionFilter filter = new FileNameExtensionFilter(".txt, .csv, .xml, .rsa", "txt", "csv", "xml",
				"rsa");
		if (EFTS_SPDF_FILE_TEMPLATE.equalsIgnoreCase(selectedFileMapperTemplate.getTemplateName()) || 
				EFTS_FILE_TEMPLATE.equalsIgnoreCase(selectedFileMapperTemplate.getTemplateName()))
		{
			filter = new FileNameExtensionFilter(".txt, .csv, .xml, .rsa, .dat, .fil, .dwn, .eft, .cnv, .sdpf, .sdf",
					"txt", "csv", "xml", "rsa", "dat", "fil", "dwn", "eft", "cnv", "sdpf", "sdf");
		}
		return filter;
	}
	/**
	 * Adds all listener for the Panel components.
	 */
	protected void addListeners()
	{
		// Builds a fresh chooser on each click; accept-all is turned off before the filter is set
		// and on again afterwards, so the extension filter starts selected while "All Files" stays
		// available.
		this.btnBrowse.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{

				resetMessage();
				JFileChooser chooser = new JFileChooser();
				chooser.setFileHidingEnabled(false);
				chooser.setMultiSelectionEnabled(true);
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setDialogType(JFileChooser.OPEN_DIALOG);
				chooser.setAcceptAllFileFilterUsed(false);

				FileNameExtensionFilter filter = new FileNameExtensionFilter(".txt, .csv, .xml, .rsa", "txt", "csv",
						"xml", "rsa");
				// The wider, template-dependent filter is considered only when at least one of the
				// two EFTS flags is on.
				if (eftsSpdfTemplateFeatureEnabled || eftsTemplateFeatureEnabled) {
					filter = fileNameFilter();
				}
				chooser.setFileFilter(filter);
				chooser.setAcceptAllFileFilterUsed(true);

				String dialogText = Internationalizer.getInstance().retrieveValue("PAY_INIchooseAFile");
				chooser.setDialogTitle(dialogText);

				if (chooser.showOpenDialog(ImportFilePopup.this) == JFileChooser.APPROVE_OPTION)
				{
					File selectedFile = chooser.getSelectedFile();

					// 20,971,520 bytes is 20 × 1,048,576; a larger file only produces a message,
					// and neither the path field nor the TO changes.
					if(selectedFile.length()>MAX_FILE_SIZE)
					{
						setMessage(new SBMessage(0,"PAY_ERRsizeLimitExceed"));

					}
					else
					{
					String strFileName = selectedFile.getName();

					// The extension is the last part after splitting on dots: "batch.v2.csv" gives
					// "csv", "payments" gives "payments", and "file." gives "file" because split
					// drops trailing empty parts.
					String[] arrSplit = strFileName.split("\\.");
					int arrLength = arrSplit.length;
					String strFileType = arrSplit[arrLength - 1];

					// The path is shown before the file is read, so the field holds it even if
					// reading fails.
					setTextData(selectedFile.getAbsolutePath());
					retreiveFileData(selectedFile, strFileType);
					}
				}
			}
		});	

		// JComboBox fires an item event for the deselected item and another for the selected one,
		// so this body can run twice per change; each run reads the current selection.
		this.batchTypeItemListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent itemEvent)
			{
				resetMessage();
				
				// The type listener is detached while the type combo is cleared and refilled, so
				// those changes do not trigger additional details population; the collection and
				// payment branches attach it again at the end.
				getCbxType().removeActionListener(paymentTypeCbxActionListener);
				
				getCbxType().resetError();
				// Branches compare the selected text with internationalized labels for collection,
				// payment and own transfer.
				if (getCbxBatchType().getSelectedItem().toString()
						.equals(Internationalizer.getInstance().retrieveValue(INI_COLLECTION)))
				{
					getPaymentOrCollectionTypeLbl().setText(Internationalizer.getInstance().retrieveValue("PAY_INIcollectionType"));
					//For availability of recall panel only for SA customers
					getRecallPanel().setVisible(isSACustomer);
					switchRecall(isRecallEnabled);
					
					/** When Collection is selected Type field should have list of
					 * * Collection Types instead of
					 * * payment types.*/

					if (collectionProfileListTO == null)
					{
						// Collection types are fetched only on the first switch to Collection and
						// then reused from collectionProfileListTO.
						TransferObject object = FlowFactory.getInstance().getFlowController()
								.getTO("fetchAllowedCollectionTypeNames",COL_TYPE_QUERY);
						collectionProfileListTO = ((CollectionTypeNamesListTO) (Object) object).getList();
					}
					// An empty list shows an error and marks the type combo, but the rest of the
					// branch still runs and the combo is left empty.
					if (collectionProfileListTO.isEmpty())
					{
						SBMessage message = new SBMessage(0, "PAY_ERRnoCollectionTypesForFileUpload", new String[] { Internationalizer.getInstance().retrieveValue("PAY_INItype") });
						getCbxType().setInError("gERRmandatoryFieldSelection", new String[] { getCbxBatchType().getSelectedItem().toString() + " " + Internationalizer.getInstance().retrieveValue("PAY_INItype") });
						setMessage(message);
					}
					// Cleared first because setupCollectionTypeCombo fills the combo only when it
					// is empty.
					getCbxType().removeAllItems();
					if (!collectionProfileListTO.isEmpty())
					{
						setupCollectionTypeCombo(collectionProfileListTO, cbxType);
					}
					setupFileMapperTemplateCbx(getActiveTemplateList(COLLECTION_TYPE), cbxFileMapperTemlate);
					// populateClassOfEntry fills the table only while the class of entry panel is
					// visible.
					populateClassOfEntry(classOfEntryForCollection);
					getAdditionalDetailsPanel().setBatchType(COLLECTION);
					getCbxType().addActionListener(paymentTypeCbxActionListener);
				}
				else if (getCbxBatchType().getSelectedItem().toString()
						.equals(Internationalizer.getInstance().retrieveValue(INI_PAYMENT)))
				{
					// Payment hides the recall panel and turns recall off, which also unticks the
					// checkbox and shows the type panel again.
					getRecallPanel().setVisible(false);
					switchRecall(false);
					populateClassOfEntry(classOfEntryForPayments);
					getPaymentOrCollectionTypeLbl().setText(Internationalizer.getInstance().retrieveValue("PAY_INIpaymentType"));
					// The empty-profiles error appears only when profiles were loaded; a null list
					// skips both the error and the refill.
					if (fileUploadProfileListTO != null && fileUploadProfileListTO.getPaymentProfiles().isEmpty())
					{
						SBMessage message = new SBMessage(0, PAY_ERR_PAYMENT_TYPES_FILE_UPLOAD, new String[] { Internationalizer.getInstance().retrieveValue(PAY_INI_TYPE) });
						getCbxType().setInError(GERR_MANDATORY_FIELD_SELECTION, new String[] { getCbxBatchType().getSelectedItem().toString() + " " + Internationalizer.getInstance().retrieveValue(PAY_INI_TYPE) });
						setMessage(message);
					}
					getCbxType().removeAllItems();
					if(fileUploadProfileListTO!=null) {
					setupFileTypeCombo(fileUploadProfileListTO.getPaymentProfiles(), cbxType);}	
					setupFileMapperTemplateCbx(getActiveTemplateList(PAYMENT_TYPE), cbxFileMapperTemlate);
					getAdditionalDetailsPanel().setBatchType(THIRD_PARTY_PAYMENT);
					getCbxType().addActionListener(paymentTypeCbxActionListener);
				}
				else if (getCbxBatchType().getSelectedItem().toString()
						.equals(Internationalizer.getInstance().retrieveValue("INIownTransfer")))
				{
					// With no transfer profiles the class of entry parts are hidden, recall is
					// turned off and an error is shown before the combo is cleared and refilled.
					if (fileUploadProfileListTO != null && fileUploadProfileListTO.getTransferTypeProfiles().isEmpty())
					{
						setVisibleComponents(false);
						switchRecall(false);
						SBMessage message = new SBMessage(0, "PAY_ERRnoTransferTypesForFileUpload", new String[] { Internationalizer.getInstance().retrieveValue(PAY_INI_TYPE) });
						getCbxType().setInError(GERR_MANDATORY_FIELD_SELECTION, new String[] { getCbxBatchType().getSelectedItem().toString() + " " + Internationalizer.getInstance().retrieveValue(PAY_INI_TYPE) });
						setMessage(message);
					}
					getCbxType().removeAllItems();
					if(fileUploadProfileListTO!=null) {
					setupFileTypeCombo(fileUploadProfileListTO.getTransferTypeProfiles(), cbxType);}				
				}
			}

		};

		// Every template change repeats the size check against the last chosen file and enables or
		// disables Import to match.
		this.cbxFileMapperTemlate.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				checkFileSizeLimitForFileMapper();
			}
		});
		
		// Keeps the recall state equal to the checkbox state whenever it is ticked or unticked.
		this.recallCheckbox.addItemListener(item -> switchRecall(recallCheckbox.isSelected()));
	}

	

	public void addAllListeners()
	{
		// Registers the listener created in addListeners, which must have run already.
		this.getCbxBatchType().addItemListener(batchTypeItemListener);
	}

	/**
	 * Reads the selected file into the batch file upload TO and sets the
	 * matching import action on the Import button.
	 * 
	 * @param selectedFile
	 *            The file for which fileData need to be retrieved
	 * @param strFileType
	 *            Type of the file for which fileData need to be retrieved
	 */
	private void retreiveFileData(File selectedFile, String strFileType)
	{
		// The size is stored before the check so that checkFileSizeLimitForFileMapper and later
		// template changes see it; if the check fails, nothing is read.
		selectedFileSize = selectedFile.length();
		if (!checkFileSizeLimitForFileMapper()) {
			return;
		}

		InputStream input = null;
		String strAbsolutePath = "";


		// .rsa names must contain "-checksum" at an index greater than 4; "ab-checksum1.rsa"
		// (index 2) and names without the marker (index -1) are rejected.
		if (strFileType.equalsIgnoreCase("rsa"))
		{	

			String strFileName = selectedFile.getName();
			// The pattern wants a dot, three word characters, "-checksum", digits, then any
			// character followed by "rsa" (case-insensitive from "(?i)" on).
			String pattern = "[.]\\w{3}(-checksum)\\d+(?i)(.rsa)";
			Pattern fileNameChecker = Pattern.compile(pattern);
			if(strFileName.lastIndexOf(CHECKSUM)<=4)
			{
				resetMessage();
				SBMessage message = new SBMessage(0, "MSGIncorrectEncryptFileFormat",
						new String[] { txtBrowsePath.getText() + " "
								+ Internationalizer.getInstance().retrieveValue(PAY_INI_FILE_NAME) });
				setMessage(message);
				btnSubmit.setEnabled(false);
				return;	
			}
			else {
				// Starts four characters before the last marker: for "pay.csv-checksum123.rsa" the
				// marker is at 7, giving ".csv-checksum123.rsa", which matches.
				String decryptfilecheck=strFileName.substring(strFileName.lastIndexOf(CHECKSUM)-4);
				if(!fileNameChecker.matcher(decryptfilecheck).matches())
				{
					resetMessage();
					SBMessage message = new SBMessage(0, "MSGIncorrectEncryptFileFormat",
							new String[] { txtBrowsePath.getText() + " "
									+ Internationalizer.getInstance().retrieveValue(PAY_INI_FILE_NAME) });
					setMessage(message);
					btnSubmit.setEnabled(false);
					return;						
				}
				else {
			// Valid .rsa names switch the Import button to the decrypt action, whatever batch type
			// is selected.
			getBtnImport().setAction(getDecryptAndProcessAction());
				}
			}


		}
		else
		{
			// Other files get the action and visibility that the batch type action listener also
			// applies.
			Object selectedType = getCbxBatchType().getSelectedItem();
			if (selectedType.equals(PAYMENT_TYPE))
			{
				getBtnImport().setAction(getPaymentImportAction());
				setVisibleForComponents(true, true, true);
			}
			else
				if (selectedType.equals(COLLECTION_TYPE))
			{
					getBtnImport().setAction(getCollectionImportAction());
					setVisibleForComponents(false, true, true);

			}
			else
				if (selectedType.equals(AVS_TYPE))
			{
					getBtnImport().setAction(getAvsImportAction());
					setVisibleForComponents(false, false, false);
					setVisibleComponents(false);

			}
			else
			{
					// A batch type matching none of the three strings leaves no import action and
					// disables the button.
					getBtnImport().setEnabled(false);
			}
		}

		strAbsolutePath = selectedFile.getAbsolutePath();
		if (strAbsolutePath != null)
		{
			String inFilename = strAbsolutePath;
			try
			{
				// If the file cannot be opened, the file is marked not chosen, Import is disabled
				// and the method returns, keeping the earlier TO.
				input = new FileInputStream(inFilename);
			}
			catch (FileNotFoundException e)
			{
				log.warning("IOException in ImportFilePopup.retreiveFileData()"+e.getMessage());
				isFileChosen = false;
				btnSubmit.setEnabled(false);
				return;
			}
		}

		if (strAbsolutePath != null && input != null)
		{
			try
			{
				String strFileName = selectedFile.getName();
				// Each successful open replaces the shared TO, dropping values such as class of
				// entry that were set on the earlier one.
				batchFileUploadCRUDTO = new BatchFileUploadCRUDTO();
				loadedFilePath = strAbsolutePath;
				batchFileUploadCRUDTO.setAction("upload");
				// For .rsa files the stored name is the text before the last marker:
				// "pay.csv-checksum123.rsa" becomes "pay.csv".
				if (strFileName.toLowerCase(Locale.ROOT).endsWith(".rsa"))
				{
					int checksumindex = strFileName.lastIndexOf(CHECKSUM);
					strFileName = strFileName.substring(0, checksumindex);
					batchFileUploadCRUDTO.setFileName(strFileName);
				}
				else
				{
					batchFileUploadCRUDTO.setFileName(strFileName);
				}
				batchFileUploadCRUDTO.setAbsolutePathName(strAbsolutePath);
				// .rsa content is stored as the raw bytes; all other files go through
				// GzipUtils.moveCompressed into a byte array.
				if (selectedFile.getName().toLowerCase(Locale.ROOT).endsWith(".rsa"))
				{
					// The buffer is sized from the file length cast to int, and a single read call
					// fills it.
					byte[] filedata = new byte[(int) selectedFile.length()];
					input.read(filedata);
					batchFileUploadCRUDTO.setFileData(filedata);
				}
				else
				{
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

					GzipUtils.moveCompressed(input, byteStream);

					batchFileUploadCRUDTO.setFileData(byteStream.toByteArray());
				}
			}
			catch (IOException ioe)
			{
				log.warning("IOException in ImportFilePopup.retreiveFileData()"+ioe.getMessage());
			}
			finally
			{
				// The stream is closed whether or not reading succeeded.
				StreamUtils.close(input);
			}
		}
		// A warning dialog tells the user how the file will be processed, chosen by the batch type
		// text; .rsa files reach this step as well.
		isFileChosen = true;
		if(getCbxBatchType().getSelectedItem().equals(PAYMENT_TYPE)){
			SBMessage message = new SBMessage(2, "PAY_WRNfileProcessedAsPayment");
			String[] options = {INI_OK};
			SBI18NDisplayDialog.showI18NOptionsDialog(message, INI_WARNING, 0, 2, options);
		}
		else if(getCbxBatchType().getSelectedItem().equals(COLLECTION_TYPE)){
			SBMessage message = new SBMessage(2, "PAY_WRNfileProcessedAsCollection");
			String[] options = {INI_OK};
			SBI18NDisplayDialog.showI18NOptionsDialog(message, INI_WARNING, 0, 2, options);
		}
		else if(getCbxBatchType().getSelectedItem().equals(AVS_TYPE)){
			SBMessage message = new SBMessage(2, "PAY_WRNfileProcessedAsAccountVerification");
			String[] options = {INI_OK};
			SBI18NDisplayDialog.showI18NOptionsDialog(message, INI_WARNING, 0, 2, options);
		}
		// Import is enabled at the end of every path that reaches here.
		btnSubmit.setEnabled(true);
	}

	/**
	 * Setting text data on the Input Text field for file name
	 * 
	 * @param absolutePath
	 *            AbsolutePath of the file selected for browse
	 */
	private void setTextData(String absolutePath)
	{
		this.txtBrowsePath.setText(absolutePath);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see za.co.sb.core.client.components.navigation.ScreenComponent#notifyAction(java.
	 * lang.String)
	 */
	public void notifyAction(String action)
	{
		// Before the flow runs any import action, the file is read again if needed and the class
		// of entry is copied into the TO.
		if (IMPORT.equals(action)|| COLLECTION_IMPORT.equals(action) || AVS_IMPORT.equals(action) || TRANSFER_IMPORT.equals(action))
		{
			File selectedFile = new File(txtBrowsePath.getText());
			// If the path in the text field no longer names the file that was read, the file is
			// read again before import.
			if (batchFileUploadCRUDTO == null || !selectedFile.getAbsolutePath().equals(loadedFilePath))
			{
				String strFileName = selectedFile.getName();
				String[] arrSplit = strFileName.split("\\.");
				int arrLength = arrSplit.length;
				String strFileType = arrSplit[arrLength - 1];
				retreiveFileData(selectedFile, strFileType);
			}
			// Class of entry is copied only while its panel is visible and a row is selected; the
			// selected item's text is split on "-" and the first part stored, so "AB-Description"
			// gives "AB".
			if (batchFileUploadCRUDTO != null && classOfEntryComboPnl.isVisible() && getClassOfEntryComboTable().getSelectedItem() != null ) {
				String[] classOfEntry = null;
				classOfEntry = getClassOfEntryComboTable().getSelectedItem().toString().split("-");
				batchFileUploadCRUDTO.setClassOfEntry(classOfEntry[0]);
			}

		}
		 // This is a separate check, not an else branch; the decrypt action re-reads the file when
		 // the path field differs from the TO's stored path, ignoring case.
		 if(DECRYPT_AND_PROCESS.equals(action))
		{
			 File selectedFile = new File(txtBrowsePath.getText());
			 if (!batchFileUploadCRUDTO.getAbsolutePathName().equalsIgnoreCase(selectedFile.getAbsolutePath()))
				{
					String strFileName = selectedFile.getName();
					String[] arrSplit = strFileName.split("\\.");
					int arrLength = arrSplit.length;
					String strFileType = arrSplit[arrLength - 1];
					retreiveFileData(selectedFile, strFileType);
				}

		}

	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * za.co.sb.core.client.components.navigation.ScreenComponent#notifyReturn(java.
	 * lang.String)
	 */
	public void notifyReturn(String returnValue)
	{
		// not used
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * za.co.sb.core.client.components.screencontroller.ScreenController#
	 * setupForNotifyReturn(java.lang.String)
	 */
	@Override
	public void setupForNotifyReturn(String originalActionKey)
	{
		// not used
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * za.co.sb.core.client.components.screencontroller.ScreenController#
	 * fetchNotifyReturnData(java.lang.String)
	 */
	@Override
	public Object fetchNotifyReturnData(String originalActionKey)
	{
		// not used
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * za.co.sb.core.client.components.screencontroller.ScreenController#
	 * setNotifyReturnDataOnScreen(java.lang.String, java.lang.Object)
	 */
	@Override
	public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch)
	{
		// Not used
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * za.co.sb.core.client.components.screencontroller.ScreenController#
	 * validateScreen(java.lang.String)
	 */
	public boolean validateScreen(String action)
	{
		// Checks run in order and stop at the first failure: empty type list, no type selected,
		// path not a file, customer limits, then the extra fields for the special templates.
		if (IMPORT.equals(action) || COLLECTION_IMPORT.equals(action)  || AVS_IMPORT.equals(action) || TRANSFER_IMPORT.equals(action))
		{
			// Account verification needs no type, so both type checks skip it.
			if(getCbxType().getModel().getSize() == 0 && !AVS_TYPE.equals(getCbxBatchType().getSelectedItem())){
				resetMessage();
				SBMessage message = new SBMessage(0,PAY_ERR_PAYMENT_TYPES_FILE_UPLOAD, new String[] {Internationalizer.getInstance().retrieveValue(PAY_INI_TYPE)});
				getCbxType().setInError(GERR_MANDATORY_FIELD_SELECTION, new String[] {getCbxBatchType().getSelectedItem().toString()+ " " + Internationalizer.getInstance().retrieveValue(PAY_INI_TYPE)});
				setMessage(message);
				return false;
			}
			// With recall on there is no type to pick, so a missing selection is allowed.
			if (this.getCbxType().getSelectedItem()==null && !AVS_TYPE.equals(getCbxBatchType().getSelectedItem()) && !isRecallEnabled)
			{
				resetMessage();
				SBMessage message = new SBMessage(0, GERR_MANDATORY_FIELD_SELECTION, new String[] {getCbxBatchType().getSelectedItem().toString()+" " + Internationalizer.getInstance().retrieveValue(PAY_INI_TYPE)});
				getCbxType().setInError(GERR_MANDATORY_FIELD_SELECTION, new String[] {getCbxBatchType().getSelectedItem().toString()+ " " + Internationalizer.getInstance().retrieveValue(PAY_INI_TYPE)});
				setMessage(message);

				return false;
			}
			// The path must name an existing regular file; a directory or a missing file fails.
			File file = new File(txtBrowsePath.getText());
			if (!(file.isFile()))
			{
				resetMessage();
				SBMessage message = new SBMessage(0, "PAY_ERRinvalidFilePath",
						new String[] { txtBrowsePath.getText() + " "
								+ Internationalizer.getInstance().retrieveValue(PAY_INI_FILE_NAME) });
				setMessage(message);
				return false;
			}
			// Limits are shown in a modal dialog instead of inline; the payment limit applies only
			// to IMPORT and the collection limit only to COLLECTION_IMPORT.
			if (IMPORT.equals(action))
			{
				if (!overallCustomerLimitExist)
				{
					showError(OverallCustomerLimitIssue.CREATE, Internationalizer.getInstance().retrieveValue("PAY_INIoverallCustomerLimitTitle"));
					return false;
				}
			}
			else
				if (COLLECTION_IMPORT.equals(action) && !overallCustomerCollectionLimitExist)
			{
					showError(OverallCustomerLimitIssue.COLLECTION_CREATE, Internationalizer.getInstance().retrieveValue("PAY_INIoverallCollectionCustomerLimit"));
					return false;
			}
            // The same three-template condition as in setEFTSAndSwazilandTemplateValues; other
            // templates skip the extra checks.
            if ((eftsSpdfTemplateFeatureEnabled && getFileMapperTemplateCbx().getSelectedItem() != null
                    && EFTS_SPDF_FILE_TEMPLATE.equals(
                            ((FileMapperTemplateRequestTO) getFileMapperTemplateCbx().getSelectedItem()).getTemplateName()))
                    || (eftsTemplateFeatureEnabled && getFileMapperTemplateCbx().getSelectedItem() != null
                            && EFTS_FILE_TEMPLATE.equals(((FileMapperTemplateRequestTO) getFileMapperTemplateCbx()
                                    .getSelectedItem()).getTemplateName()))
                    || (getFileMapperTemplateCbx().getSelectedItem() != null && SWAZILAND_MIXED_PAYMENTS_TEMPLATE
                            .equals(((FileMapperTemplateRequestTO) getFileMapperTemplateCbx().getSelectedItem())
                                    .getTemplateName()))) {
				// Earlier error marks are cleared first, so fields that are now valid lose their
				// mark.
				resetMessage();
				getAdditionalDetailsPanel().getAccountNumberComboTable().resetError();
				getAdditionalDetailsPanel().getServiceLevelComboBox().resetError();
				List<SBMessage> errorMessages = new ArrayList<>();
				// Each blank field adds its own message, and all messages are shown together at
				// the end.
				if (StringUtils
						.isBlank((String) getAdditionalDetailsPanel().getAccountNumberComboTable().getSelectedItem())) {
					SBMessage message = new SBMessage(0, GERR_MANDATORY_FIELD_SELECTION,
							new String[] { Internationalizer.getInstance().retrieveValue("PAY_INIpayFromAccount") });
					getAdditionalDetailsPanel().getAccountNumberComboTable().setInError(GERR_MANDATORY_FIELD_SELECTION,
							new String[] { Internationalizer.getInstance().retrieveValue("PAY_INIpayFromAccount") });
					errorMessages.add(message);
				}
				if (StringUtils
						.isBlank(
								(String) getAdditionalDetailsPanel().getServiceLevelComboBox().getSelectedItem())) {
					SBMessage message = new SBMessage(0, GERR_MANDATORY_FIELD_SELECTION,
							new String[] { Internationalizer.getInstance().retrieveValue("PAY_INIserviceLevel") });
					getAdditionalDetailsPanel().getServiceLevelComboBox()
							.setInError(GERR_MANDATORY_FIELD_SELECTION,
									new String[] { Internationalizer.getInstance().retrieveValue("PAY_INIserviceLevel") });
					errorMessages.add(message);
				}
                // The value date is checked only for the mixed payments template, with three
                // outcomes: missing, bad format, or past.
                if (SWAZILAND_MIXED_PAYMENTS_TEMPLATE
                        .equals(((FileMapperTemplateRequestTO) getFileMapperTemplateCbx().getSelectedItem())
                                .getTemplateName())) {
                    if (getAdditionalDetailsPanel().getValueDateCal().getTxtDate().checkIfNull()) {
                        SBMessage message = new SBMessage(0, GERR_MANDATORY_FIELD_SELECTION, new String[] {
                                Internationalizer.getInstance().retrieveValue("PAY_INIvalueDate") });
                        getAdditionalDetailsPanel().getValueDateCal().setInError(GERR_MANDATORY_FIELD_SELECTION, new String[] {
                                Internationalizer.getInstance().retrieveValue("PAY_INIvalueDate") });
                        errorMessages.add(message);
                    } else if (getAdditionalDetailsPanel().getValueDateCal().getTxtDate().validateDate() != null) {
                        // The message gets the localized field name and the date pattern in use.
                        String[] params = { Internationalizer.getInstance().retrieveValue("PAY_INIvalue"),
                                getAdditionalDetailsPanel().getValueDateCal().getTxtDate().getPattern() };
                        errorMessages.add(new SBMessage(0, "gERRinvalidDateFormatEndsWithyyyy", params));
                    } else {
                        try {
                            Date valueDate = getAdditionalDetailsPanel().getValueDateCal()
                                    .getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
                            // Today is the current date after DateUtilities.minimizeTime in the
                            // server time zone; after() is strict, so a value date equal to that
                            // moment passes.
                            Date currentDate = DateUtilities.minimizeTime(new Date(),
                                    DateConverter2.getTimeZone(SBTimeZones.SERVER));
                            if (currentDate.after(valueDate)) {
                                String[] params = { Internationalizer.getInstance().retrieveValue("PAY_INIvalue") };
                                errorMessages.add(new SBMessage(0, "gERRdateEnteredisPastDate", params));
                            } else {
                                getAdditionalDetailsPanel().getValueDateCal().getTxtDate().resetError();
                            }
                        } catch (TanzaniteBusinessException e) {
                            // If the selected date cannot be read, a warning is logged and no
                            // message is added for it.
                            log.warning("Exception occured in ImportFilePopup");
                        }
                    }
                }
				// Messages are shown even when the list is empty, and validation fails only when
				// it is not empty.
				setMessages(errorMessages);
		        if(!errorMessages.isEmpty())
		            return false;
		    }
		}
		// On success, messages and the type combo's error mark are cleared.
		resetMessage();
		getCbxType().resetError();

		return true;
	}



	protected void showError(OverallCustomerLimitIssue issue, String productName)
	{
		// The text is looked up from the issue's domain, code and parameters, and shown in an
		// error dialog titled with the product name.
		String message = Internationalizer.getInstance().retreiveIssueValue(issue.getDomain(), issue.getMessageCode(), issue.getParameters());
		SBDisplayDialog.showErrorDialog(this, message, productName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * za.co.sb.core.client.components.screencontroller.ScreenController#
	 * overrideIssues(java.lang.String, java.util.List)
	 */
	@Override
	public boolean overrideIssues(String actionKey, List<IssueTO> issues)
	{
		// Issues are never overridden from this screen.
		return false;
	}

	public IssueLogTO getFileUploadIssues()
	{
		return fileUploadIssues;
	}

	public void setFileUploadIssues(IssueLogTO fileUploadIssues)
	{
		this.fileUploadIssues = fileUploadIssues;
	}

	/**
	 * Instantiates the SBJComboBox for batch type.
	 * 
	 * @return SBJComboBox with batch type
	 */
	private SBJComboBox getCbxBatchType()
	{
		if (cbxBatchType == null)
		{
			// Payment is always offered; collection and account verification are added only with
			// their permissions, and index 0 (payment) is selected.
			cbxBatchType = new SBJComboBox();
			cbxBatchType.setSize(new Dimension(FIELD_WIDTH, 22));
			cbxBatchType.setMinimumSize(new Dimension(FIELD_WIDTH, 22));
			cbxBatchType.setMaximumSize(new Dimension(FIELD_WIDTH, 22));
			cbxBatchType.setPreferredSize(new Dimension(FIELD_WIDTH, 22));
			cbxBatchType.addItem(PAYMENT_TYPE);
			if(AccessPermissionsSingleton.getInstance().hasPermission("CollectionsManageOrders-CollectionsView")){
			cbxBatchType.addItem(COLLECTION_TYPE);
			}
			if(AccessPermissionsSingleton.getInstance().hasPermission(AVS_LIST_FAP)){
				cbxBatchType.addItem(AVS_TYPE);
			}
			cbxBatchType.setSelectedIndex(0);
			getAdditionalDetailsPanel().setBatchType(THIRD_PARTY_PAYMENT);
			// This action listener swaps the Import action and panel visibility, while the item
			// listener added by addAllListeners refills the dependent combos; both react to the
			// same change.
			cbxBatchType.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent actionEvent)
				{
					// 0L differs from any key and from the null returned when nothing is selected,
					// so the next type event after a batch type change repopulates the additional
					// details.
					previouslySelectedPaymentType = 0L;
					getAdditionalDetailsPanel().setVisible(false);
					Object selectedType = getCbxBatchType().getSelectedItem();
					if (selectedType.equals(PAYMENT_TYPE))
					{
						getBtnImport().setAction(getPaymentImportAction());
						setVisibleForComponents(true, true, true);
					}
					else
						if (selectedType.equals(COLLECTION_TYPE))
						{
							getBtnImport().setAction(getCollectionImportAction());
							setVisibleForComponents(false, true, true);
						}
						else
							if (selectedType.equals(AVS_TYPE))
							{
								getBtnImport().setAction(getAvsImportAction());
								setVisibleForComponents(false, false, false);
								setVisibleComponents(false);
							}
							else
							{
								getBtnImport().setEnabled(false);
							}
				}
			});
		}
		return this.cbxBatchType;
	}

	/**
	 * Instantiates the SBJComboBox for type.
	 * 
	 * @return SBJComboBox with type
	 */
	private SBJComboBox getCbxType()
	{
		if (this.cbxType == null)
		{
			// The type listener is attached at creation; it is the same instance that the batch
			// type listener later removes and adds again.
			this.cbxType = new SBJComboBox(true);
			this.cbxType.setSize(new Dimension(FIELD_WIDTH, 22));
			this.cbxType.setMinimumSize(new Dimension(FIELD_WIDTH, 22));
			this.cbxType.setMaximumSize(new Dimension(FIELD_WIDTH, 22));
			this.cbxType.setPreferredSize(new Dimension(FIELD_WIDTH, 22));
			this.cbxType.addActionListener(getPaymentTypeCbxActionListener());
		}
		return this.cbxType;
	}
	
	/**
	 * Payment type combo box action listener
	 */
	class PaymentTypeCbxActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
            // Runs only for the three special templates and repopulates the additional details
            // only when the key changes: from 0L, choosing key 5 populates, and choosing 5 again
            // does not.
            if (getFileMapperTemplateCbx().getSelectedItem() != null
                    && (EFTS_SPDF_FILE_TEMPLATE.equals(((FileMapperTemplateRequestTO) getFileMapperTemplateCbx()
                            .getSelectedItem()).getTemplateName())
                            || EFTS_FILE_TEMPLATE.equals(((FileMapperTemplateRequestTO) getFileMapperTemplateCbx()
                                    .getSelectedItem()).getTemplateName())
                            || SWAZILAND_MIXED_PAYMENTS_TEMPLATE.equals(
                                    ((FileMapperTemplateRequestTO) getFileMapperTemplateCbx().getSelectedItem())
                                            .getTemplateName()))) {
				if (!Objects.equals(getSelectedPaymentTypeKey(), previouslySelectedPaymentType)) {
					getAdditionalDetailsPanel().populateAdditionalDetails(getSelectedPaymentTypeKey());
				}
				previouslySelectedPaymentType = getSelectedPaymentTypeKey();
			}
		}
	}

	private void switchRecall(boolean isRecallEnabled) {
		// Turning recall off also unticks the checkbox; turning it on leaves the checkbox as it
		// is.
		if (!isRecallEnabled) {
			this.getRecallCheckbox().setSelected(false);
		}
		this.isRecallEnabled = isRecallEnabled;
		getTypeComboPnl().setVisible(!isRecallEnabled);
	}

	private JComboBox getCbxFundingOptionsType()
	{
		if (this.cbxFundingOptionsType == null)
		{
			// Plain JComboBox whose model is set in initializeAndLayoutComponents.
			this.cbxFundingOptionsType = new JComboBox();
			this.cbxFundingOptionsType.setSize(new Dimension(FIELD_WIDTH, 22));
			this.cbxFundingOptionsType.setMinimumSize(new Dimension(FIELD_WIDTH, 22));
			this.cbxFundingOptionsType.setMaximumSize(new Dimension(FIELD_WIDTH, 22));
			this.cbxFundingOptionsType.setPreferredSize(new Dimension(FIELD_WIDTH, 22));
		}
		return this.cbxFundingOptionsType;
	}

	/**
	 * Returns PaymentLabel.
	 * 
	 * @return paymentLabel
	 */

	private SBLabel getPaymentOrCollectionTypeLbl()
	{
		if (this.paymentOrCollectionTypeLbl == null)
		{
			this.paymentOrCollectionTypeLbl = new SBLabel();
			// Uses the font of a new SBI18NLabel so this plain label matches the localized labels.
			this.paymentOrCollectionTypeLbl.setFont(new SBI18NLabel().getFont());
		}
		return this.paymentOrCollectionTypeLbl;
	}

	/**
	 * @param fileUploadPaymentProfileTOList
	 * @param cbxType
	 */
	public void setupFileTypeCombo(List<FileUploadPaymentProfileTO> fileUploadPaymentProfileTOList, SBJComboBox cbxType) {
		// Fills only an empty combo, so callers must clear it first to replace items; no item is
		// selected afterwards, so validateScreen makes the user choose one.
		if (cbxType.getItemCount() <= 0) {
			for (FileUploadPaymentProfileTO fileUploadPaymentProfileTO : fileUploadPaymentProfileTOList) {
				cbxType.addItem(fileUploadPaymentProfileTO);
			}
			cbxType.setSelectedIndex(-1);
		}
	}

	/**
	 * @param collectionTypeNames
	 * @param cbxType
	 */
	public void setupCollectionTypeCombo(List<CollectionTypeNameTO> collectionTypeNames, SBJComboBox cbxType)
	{
		// Each collection type is wrapped as a FileUploadPaymentProfileTO with its name, key and
		// payment type "Collection", so later casts treat both kinds the same way.
		if (cbxType.getItemCount() == 0)
		{
			for (CollectionTypeNameTO collectionTypeName : collectionTypeNames)
			{
				FileUploadPaymentProfileTO fileUploadPaymentProfileTO = new FileUploadPaymentProfileTO();
				fileUploadPaymentProfileTO.setCustomerPaymentProfileName(collectionTypeName.getCollectionTypeName());
				fileUploadPaymentProfileTO.setEntityKey(collectionTypeName.getCollectionTypeKey());
				fileUploadPaymentProfileTO.setCustomerPaymentType(COLLECTION);
				cbxType.addItem(fileUploadPaymentProfileTO);
			}
			cbxType.setSelectedIndex(-1);
		}
	}

		/**
		 * @return fileName
		 */
		public String getFileName()
		{
			return fileName;
		}

		/**
		 * @param fileName
		 */
		public void setFileName(String fileName)
		{
			this.fileName = fileName;
		}

		/**
		 * @param fileMapperTemplateList
		 * @param cbxType
		 */
		public void setupFileMapperTemplateCbx(List<FileMapperTemplateRequestTO> fileMapperTemplateList, SBJComboBox cbxType) {
            // Clears the combo and adds the BOL format entry (selected), then the SSVS entry, all
            // fixed entries carrying key -1. The parameter is the template combo even though it is
            // named cbxType.
            cbxType.removeAllItems();
            FileMapperTemplateRequestTO empty= new FileMapperTemplateRequestTO();
            empty.setEntityKey(-1L);
            empty.setTemplateName(BOL_FORMAT);
            cbxType.addItem(empty);
            cbxType.setSelectedItem(empty);
            
            FileMapperTemplateRequestTO formatSSVS= new FileMapperTemplateRequestTO();
            formatSSVS.setEntityKey(-1L);
            formatSSVS.setTemplateName(FILESSVS);
            cbxType.addItem(formatSSVS);
            
            // Extra fixed entries depend on the selected batch type text matching the literals
            // "Payment" or "Collection": with the SPDF flag on and "Payment", the list is BOL,
            // SSVS, SPDF, mixed payments, then server templates.
            if (eftsSpdfTemplateFeatureEnabled && "Payment".equals(getCbxBatchType().getSelectedItem())) {
                    FileMapperTemplateRequestTO newDPFormat= new FileMapperTemplateRequestTO();
                    newDPFormat.setEntityKey(-1L);
                    newDPFormat.setTemplateName(EFTS_SPDF_FILE_TEMPLATE);
                    cbxType.addItem(newDPFormat);
            }
            if("Payment".equals(getCbxBatchType().getSelectedItem())) {
                FileMapperTemplateRequestTO newDPFormat = new FileMapperTemplateRequestTO();
                newDPFormat.setEntityKey(-1L);
                newDPFormat.setTemplateName(SWAZILAND_MIXED_PAYMENTS_TEMPLATE);
                cbxType.addItem(newDPFormat);
            }
            if (eftsTemplateFeatureEnabled && COLLECTION.equals(getCbxBatchType().getSelectedItem())) {
                    FileMapperTemplateRequestTO newDPFormat= new FileMapperTemplateRequestTO();
                    newDPFormat.setEntityKey(-1L);
                    newDPFormat.setTemplateName(EFTS_FILE_TEMPLATE);
                    cbxType.addItem(newDPFormat);
            }
            // A null list, for example after a failed fetch, leaves only the fixed entries.
            if(fileMapperTemplateList != null) {
                for (FileMapperTemplateRequestTO fileMapperTemplate : fileMapperTemplateList) {
                    cbxType.addItem(fileMapperTemplate);
                }
            }
		}
		
		private FileMapperTemplateRequestListQueryTO getFileMapperTemplateQuery(String subType){
			// Query for the logged-in customer's key with fixed type and destination values;
			// fetchInitializationData passes subType "PT" for payments and "CN" for collections.
			FileMapperTemplateRequestListQueryTO query = new FileMapperTemplateRequestListQueryTO();
			query.setCustomerKey(UserSingleton.getCustomerKey());
			query.setType("FU");
			query.setDestination("I");
			query.setSubType(subType);
			return query;
		}

		private List<FileMapperTemplateRequestTO> getActiveTemplateList(String subType){
			// Returns null when fetchInitializationData stored nothing for the key.
			return fileMapperTemplateMap.get(subType);
		}
		/**
		 * Adding the template label in a panel
		 * 
		 * @return Panel only containing Label
		 */
		private SBPanel getFileMapperTemplateLblComboPnl()
		{
			if (this.fileMapperTemplateLblComboPnl == null)
			{
				this.fileMapperTemplateLblComboPnl = new SBPanel();
				this.fileMapperTemplateLblComboPnl.setLayout(new GridBagLayout());
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.insets = new Insets(5, 0, 5, 0);
				this.fileMapperTemplateLblComboPnl.add(new SBI18NLabel("INItemplate"), constraints);
			}
			return this.fileMapperTemplateLblComboPnl;
		}
		
		/**
	     * Adding the file mapper template combo box in the panel
	     * 
	     * @return JPanel containing the template combo box
	     */
	    private SBPanel getFileMapperTemplateCbxComboPnl()
	    {
	        if (this.fileMapperTemplateCbxComboPnl == null)
	        {
	            this.fileMapperTemplateCbxComboPnl = new SBPanel();
	            this.fileMapperTemplateCbxComboPnl.setLayout(new GridBagLayout());
	            GridBagConstraints constraints = new GridBagConstraints();
	            constraints.insets = new Insets(0, 0, 15, 0);
	            this.fileMapperTemplateCbxComboPnl.add(this.getFileMapperTemplateCbx(), constraints);
	            
	        }
	        return this.fileMapperTemplateCbxComboPnl;
	    }

		/**
		 * Instantiates the SBJComboBox for file mapper templates.
		 * 
		 * @return SBJComboBox with file mapper templates
		 */
		private SBJComboBox getFileMapperTemplateCbx()
		{
			if (this.cbxFileMapperTemlate == null)
			{
				// On each selection the additional details panel is prepared first; any template
				// other than SSVS hides the class of entry parts, and SSVS or no selection shows
				// them and reloads the list for the batch type.
				this.cbxFileMapperTemlate = new SBJComboBox(true);
				Dimension dimension = new Dimension(FIELD_WIDTH, 22);
				this.cbxFileMapperTemlate.setSize(dimension);
				this.cbxFileMapperTemlate.setMinimumSize(dimension);
				this.cbxFileMapperTemlate.setMaximumSize(dimension);
				this.cbxFileMapperTemlate.setPreferredSize(dimension);
				cbxFileMapperTemlate.addActionListener(new ActionListener()
				{
					@Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        FileMapperTemplateRequestTO selectedType = (FileMapperTemplateRequestTO) getFileMapperTemplateCbx()
                                .getSelectedItem();
                        prepareAdditionalDetailsPanel(selectedType);
                        // A non-null selection other than SSVS hides the class of entry parts,
                        // including for the BOL format entry.
                        if (selectedType != null && !selectedType.getTemplateName().equals(FILESSVS)) {
                            setVisibleComponents(false);

                        } else {
                            setVisibleComponents(true);
                            if (getCbxBatchType().getSelectedItem().toString()
                                    .equals(Internationalizer.getInstance().retrieveValue(INI_COLLECTION))) {
                                populateClassOfEntry(classOfEntryForCollection);
                            } else if (getCbxBatchType().getSelectedItem().toString()
                                    .equals(Internationalizer.getInstance().retrieveValue(INI_PAYMENT))) {
                                populateClassOfEntry(classOfEntryForPayments);
                            }
                        }
                    }
				});
			}
			return this.cbxFileMapperTemlate;
		}
		
		private void prepareAdditionalDetailsPanel(FileMapperTemplateRequestTO selectedType) {
			
			// The panel is shown only for the three special templates, and the value date only for
			// mixed payments.
			if (selectedType !=null) {
				getAdditionalDetailsPanel()
						.setVisible(EFTS_SPDF_FILE_TEMPLATE.equals(selectedType.getTemplateName())
								|| EFTS_FILE_TEMPLATE.equals(selectedType.getTemplateName())
								|| SWAZILAND_MIXED_PAYMENTS_TEMPLATE.equals(selectedType.getTemplateName()));
				if (SWAZILAND_MIXED_PAYMENTS_TEMPLATE.equals(selectedType.getTemplateName())) {
					getAdditionalDetailsPanel().getValueDateLabel().setVisible(true);
					getAdditionalDetailsPanel().getValueDateCal().setVisible(true);
				} else {
					getAdditionalDetailsPanel().getValueDateLabel().setVisible(false);
					getAdditionalDetailsPanel().getValueDateCal().setVisible(false);
				}
				// Populate or reset runs only when the template name differs from the last one
				// handled, so repeated events for one template do nothing.
				if (!selectedType.getTemplateName().equals(previouslySelectedTemplate)){
					if (EFTS_SPDF_FILE_TEMPLATE.equals(selectedType.getTemplateName())
							|| EFTS_FILE_TEMPLATE.equals(selectedType.getTemplateName())
							|| SWAZILAND_MIXED_PAYMENTS_TEMPLATE.equals(selectedType.getTemplateName()))
					{
						setVisibleComponents(false);
						getAdditionalDetailsPanel().toggleAccountLable(getCbxBatchType().getSelectedItem()
								.equals(Internationalizer.getInstance().retrieveValue(INI_COLLECTION)));
						getAdditionalDetailsPanel().populateAdditionalDetails(getSelectedPaymentTypeKey());
					}
					else
					{	getAdditionalDetailsPanel().reset();	}
				}
				// Records the handled template name for the next comparison.
				previouslySelectedTemplate= selectedType!=null?selectedType.getTemplateName():""; 
			}
		}
		private void setVisibleComponents(boolean value) {
			// The three class of entry parts always change visibility together; they must already
			// exist, which initialize ensures.
			classOfEntryComboPnl.setVisible(value);
    		classOfEntryValue.setVisible(value);
    		pnlClassOfEntry.setVisible(value);
			
		}
	

	private boolean checkFileSizeLimitForFileMapper() {
		// Messages are cleared on every call, so any earlier message disappears when the template
		// changes.
		resetMessage();
		FileMapperTemplateRequestTO selectedFileMapperTemplate = (FileMapperTemplateRequestTO)getFileMapperTemplateCbx().getSelectedItem();
		// Blocks only when the size is at least 104,857,600 bytes and a server template (key >= 0)
		// is selected: a file of exactly that size with a saved template fails, while the same
		// file with the BOL format entry passes.
		if(selectedFileSize >= FILE_SIZE_LIMIT_BYTES && selectedFileMapperTemplate != null && selectedFileMapperTemplate.getEntityKey() >= 0)
		{
			SBMessage message = new SBMessage(0,"PAY_ERRexceededFileSizeLimit",new String[]{FILE_SIZE_LIMIT_MB});
			setMessage(message);
			btnSubmit.setEnabled(false);
			return false;
		}
		btnSubmit.setEnabled(true);
		return true;
	}

	public FileMapperResultTO getFileMapperResultTO() {
		return fileMapperResultTO;
	}

	public void setFileMapperResultTO(FileMapperResultTO fileMapperResultTO) {
		this.fileMapperResultTO = fileMapperResultTO;
	}
	
	public SBCheckbox getRecallCheckbox() {
		if (recallCheckbox == null) {
			// Lazily created so that addListeners, switchRecall and the recall panel share one
			// checkbox.
			recallCheckbox = new SBCheckbox();
		}
		return recallCheckbox;
	}

	public SBLabel getRecallLabel() {
		if (recallLabel == null) {
			recallLabel = new SBLabel("Recall");
			recallLabel.setFont(new SBI18NLabel().getFont());
		}

		return recallLabel;
	}
	

	public SBPanel getRecallPanel() {
		if (recallPanel == null) {
			recallPanel = new SBPanel();
			recallPanel.add(getRecallCheckbox());
			recallPanel.add(getRecallLabel());
			// Starts hidden; only the collection branch of the batch type listener can show it.
			recallPanel.setVisible(false);
		}
		return recallPanel;
	}
	
	/**
	 * Gets the Class of entry label.
	 * 
	 * @return SBI18NLabel class of entry label
	 */
	public SBI18NLabel getClassOfEntryLbl()
	{
		if (classOfEntryLbl == null)
		{
			classOfEntryLbl = new SBI18NLabel("INI_fieldClassOfEntry", false, 0);
		}
		return classOfEntryLbl;
	}
	
	/**
	 * Gets the Class Of Entry ComboTable.
	 * 
	 * @return the class of entry value
	 */
	public SBComboTable3 getClassOfEntryComboTable()
	{

		if (classOfEntryValue == null)
		{
			// Created with no rows; populateClassOfEntry supplies the rows.
			classOfEntryValue = new SBComboTable3(new ArrayList<Data>(), "pay_classOfEntryTable.xml", 0, 3);
			PaymentConstants.setStandard150Dimension(classOfEntryValue);
		}
		return classOfEntryValue;
	}
	
	
	
	private void populateClassOfEntry(ClassOfEntryTypeTO classOfEntryTypeTO) {
		// The table is reset and its selection cleared even when the panel is hidden, so a hidden
		// panel never keeps an old choice.
		getClassOfEntryComboTable().reset();
		getClassOfEntryComboTable().setSelectedIndex(-1);
		getClassOfEntryComboTable().getScrollableTable().getSBAbstractTable3().getSelectionModel().clearSelection();
		// Rows are built only while the panel is visible; each row has a combined
		// "code-description" value plus the code and description separately.
		if (classOfEntryComboPnl.isVisible()) {
			List<Data> classOfEntryDataList = new ArrayList<Data>();

			for (ClassOfEntryTO classOfEntryTO : classOfEntryTypeTO.getClassOfEntryTOList()) {
				Data row = new DataImpl();
				row.addValue("CodeDiscription", classOfEntryTO.getCode() + "-" + classOfEntryTO.getDescription());
				row.addValue("Code", classOfEntryTO.getCode());
				row.addValue("Description", classOfEntryTO.getDescription());
				classOfEntryDataList.add(row);
			}
			classOfEntryValue.setTableData(classOfEntryDataList);
			// "@@" is a fallback default for batch types other than payment and collection,
			// matching only a row whose code is exactly that text.
			String codeMatcher = "@@";
			if (getCbxBatchType().getSelectedItem() != null) {
				if (getCbxBatchType().getSelectedItem().equals(Internationalizer.getInstance().retrieveValue(INI_PAYMENT))) {
					codeMatcher = PAYMENTS_DEFAULT_COE_CODE;
				} else if (getCbxBatchType().getSelectedItem().equals(Internationalizer.getInstance().retrieveValue(INI_COLLECTION))) {
					codeMatcher = COLLECTION_DEFAULT_COE_CODE;
				}
			}
			// The index comes from the sorted code list, not from the order of
			// classOfEntryDataList.
			getClassOfEntryComboTable().setSelectedRow(rowDefaultForClassOfEntry(classOfEntryDataList, codeMatcher));

		} else {
			getClassOfEntryComboTable().setSelectedIndex(-1);
		}
	}
	
	private Long getSelectedPaymentTypeKey() {
		// Returns null when no type is selected, which PaymentTypeCbxActionListener treats as
		// different from 0L.
		FileUploadPaymentProfileTO selectedPaymentProfile = ((FileUploadPaymentProfileTO) getCbxType().getSelectedItem());
		return selectedPaymentProfile != null ? selectedPaymentProfile.getEntityKey() : null;
	}
	
	public ImportFileAdditionalDetailsPanel getAdditionalDetailsPanel() {
		// Created on first use; getCbxBatchType calls this while building the combo, so it exists
		// before initialize places it.
		if (additionalDetailsPanel == null) {
			additionalDetailsPanel = new ImportFileAdditionalDetailsPanel();
		}
		return additionalDetailsPanel;
	}
	
	public PaymentTypeCbxActionListener getPaymentTypeCbxActionListener() {
		// A single instance, so removeActionListener and addActionListener in the batch type
		// listener act on the listener that getCbxType installed.
		if (paymentTypeCbxActionListener == null) {
			paymentTypeCbxActionListener = new PaymentTypeCbxActionListener();
		}
		return paymentTypeCbxActionListener;
	}

	private int rowDefaultForClassOfEntry(List<Data> classOfEntryDataList, String codeMatcher) {
		// Codes are sorted as strings, so "9" sorts after "81": for codes 36, 81 and 10 the sorted
		// list is 10, 36, 81 and "81" gives index 2; no match gives -1.
		int rowDefault = -1;
		List<String> lst = new ArrayList<>();
		for (int i = 0; classOfEntryDataList != null && i < classOfEntryDataList.size(); i++) {
			lst.add(classOfEntryDataList.get(i).getValue("Code"));
		}
		// Sorting makes the result depend on code order only, not on the order in which rows
		// arrived.
		Collections.sort(lst);
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).toString().equals(codeMatcher)) {
				rowDefault = i;
				break;
			}
		}
		return rowDefault;
	}

}
