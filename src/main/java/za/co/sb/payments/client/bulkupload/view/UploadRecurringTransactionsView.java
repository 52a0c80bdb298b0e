/*
 * Lets a user pick a file of recurring payment transactions and turns it into a list of
 * TransactionCRUDTO objects. A file in the default format is read by FileParser, and an .rsa file
 * is first sent through the "ProcessDecryption" flow; a file for a chosen template is run through
 * a file mapper template fetched from the server instead. The browse button's listener stores the
 * chosen file, its name and its type, and enables Upload only for an accepted type.
 * validateScreen("Upload") then parses and validates the file and leaves the result in
 * uploadedTxList. The account, currency, service level, country code, agreement key, pay-alert
 * flag and instrument resolver are set through the public setters and read during upload.
 */
package za.co.sb.payments.client.bulkupload.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.regex.RegExpressions;
import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.filemapper.to.FileMapperImportTransacionQueryTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListQueryTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.client.utils.RecurringPaymentsUtils;
import za.co.sb.payments.common.client.utils.ClientLocalizationProvider;
import za.co.sb.payments.common.to.instruction.InstrumentTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.common.utils.payments.export.util.batch.OtherFileFilter;
import za.co.sb.payments.cva.utils.bulkupload.parser.FileParser;
import za.co.sb.payments.cva.utils.bulkupload.parser.InvalidFileFormatException;
import za.co.sb.payments.cva.utils.bulkupload.parser.InvalidFileTypeException;
import za.co.sb.payments.cva.utils.bulkupload.parser.MandatoryColumnEmpty;
import za.co.sb.payments.cva.utils.bulkupload.parser.UploadFileWarnings;
import za.co.sb.payments.cva.utils.bulkupload.parser.ValidationUtils;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.instructionservice.to.AgreementTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeListTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeTO;
import za.co.sb.payments.instructionservice.to.BillerQueryTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.AddressTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.AlertDetailsListTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.AlertDetailsTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.to.decryption.FileTO;
import za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO;
import za.co.sb.platform.common.utils.filemapper.FileMapperErrorMessageUtils;
import za.co.sb.platform.common.utils.filemapper.account.AccountTrimmer;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperHandler;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecordError;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperService;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperServiceUtils;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;
import za.co.sb.platform.common.utils.io.IOUtils;

/**
 * Navigation reaches the panel through validateScreen with the action keys "Close" and "Upload",
 * which are the first arguments given to its two nav buttons; most other ScreenComponent hooks
 * here do nothing or return null.
 */
public class UploadRecurringTransactionsView extends SBPanel
implements ScreenComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * Zero-based column positions in files of parser version TYPE1, used by getErrorMessageType1
	 * to name the empty mandatory column that MandatoryColumnEmpty reports.
	 */
	private static final int ACCOUNT_NAME_TYPE1 = 0;
	private static final int ACCOUNT_NUMBER_TYPE1 = 1;
	private static final int SORT_CODE_TYPE1 = 2;
	private static final int TRANSFER_AMOUNT_TYPE1 = 3;

	/**
	 * Zero-based column positions for TYPE2 files; columns 3, 5, 7 and 8 have no label here, so
	 * getErrorMessageType2 returns null for them.
	 */
	private static final int ACCOUNT_NAME_TYPE2 = 0;
	private static final int ACCOUNT_NUMBER_TYPE2 = 1;
	private static final int SORT_CODE_TYPE2 = 2;
	private static final int BENEFICIARY_BANK_COUNTRY_TYPE2 = 4;
	private static final int BENEFICIARY_COUNTRY_TYPE2 = 6;
	private static final int TRANSFER_AMOUNT_TYPE2 = 9;

	/**
	 * Pay-alert column positions used by getErrorMessageForPayAlerts when MandatoryColumnEmpty
	 * carries a version other than TYPE1, TYPE2 or TYPE3; columns 4 and 5 give the same message
	 * and column 1 has no case, so it yields a null message.
	 */
	private static final int PAY_ALERT_TYPE = 0;
	private static final int TITLE_AND_NAME = 2;
	private static final int ADDRESS_OR_NUMBER = 3;
	private static final int TTTLENAME_AND_ADDRESSNUMBER = 4;
	private static final int ALERT_PRESENT_BUT_NO_NOTIFY = 5;
	
	/**
	 * Zero-based column positions for TYPE3 files, the version thrown for biller imports.
	 */
	private static final int ACCOUNT_NAME_TYPE3 = 0;
	private static final int ACCOUNT_NUMBER_TYPE3 = 1;
	private static final int CDI_MANDATORY_TYPE3 = 2;	
	private static final int TRANSFER_AMOUNT_TYPE3 = 3;
	private static final int REFERENCE_TYPE3 = 4;	
	
	/**
	 * Column 5 is the one validateScreen reports when the biller check flags a missing mandatory
	 * reference, so that error names the biller reference field.
	 */
	private static final int BILLERREFERENCE_TYPE3 = 5;
	
	/**
	 * Turns the raw parameters of a file mapper record error into localized text before onRecord
	 * builds its SBMessage.
	 */
	private static final FileMapperErrorMessageUtils ERROR_UTILS = new FileMapperErrorMessageUtils(
			ClientLocalizationProvider.INSTANCE);

	private SBI18NButton btnBrowse = null;

	private SBNavButton btnUpload = null;

	private SBNavButton btnCancel = null;

	private SBPanel pnlButtons = null;

	private SBPanel pnlBrowse = null;

	private SBTextField txtBrowsePath = null;

	/**
	 * Result of the last upload; validateFields and getMaxBoPCodesCount read it, and the getter
	 * hands it to whoever uses the panel after a successful validateScreen.
	 */
	private List<TransactionCRUDTO> uploadedTxList = null;

	private SBPanel pnlNote = null;

	private JLabel templateLabel = null;

	/**
	 * True when a template rather than the default format is selected, that is when the combo
	 * index is above 0; it is set again at each browse and upload.
	 */
	private boolean isCustomerImport = false;
	
	private SBJComboBox	cbxTemplates		= null;
	
	private HashMap	selectedAccountHashMap;

	private InstrumentResolverThirdParty instrumentResolver;

	private Long selectedAccountId;

	private String selectedTransferCurrency;

	private String selectedServiceLevel;

	/**
	 * Passed to FileParser.parseFile and unboxed in isPayAlertsEnabled, so it needs a non-null
	 * value before a template upload that reaches that check.
	 */
	private Boolean payAlertsEnabledCPT;

	/**
	 * Used as the beneficiary country in the parser's instrument parameters and as the fallback
	 * country in getListOfInstruments.
	 */
	private String orderingAccCountryCode = null;

	/**
	 * Null until first looked up; a direct upload fetches it afresh every time, while the template
	 * path fetches it once through isPayAlertEnabledOnAgreement and then reuses it.
	 */
	private Boolean payAlertEnabledOnAgreement = null;

	private Long agreementKey = null;
	
	/**
	 * Set by the browse listener; mapFile reads its length and path, so a template upload depends
	 * on a file having been browsed first.
	 */
	private File						selectedFile			= null;
	
	/**
	 * Filled by getActiveTemplates; element i of its list belongs to combo index i + 1, because
	 * index 0 holds the default format.
	 */
	private FileMapperTemplateRequestListTO	activeTemplatesList		= null;
	/**
	 * Template fetched in mapFile; convertRecordToTransaction reads its decimal count to place the
	 * decimal point in amounts.
	 */
	private FileMapperTemplateTO				fileMapperTemplateTO	= null;
	
	/**
	 * Collects one transaction per error-free record during mapping; it is copied into
	 * uploadedTxList only when no error was recorded.
	 */
	private List<TransactionCRUDTO>	transactionCRUDOs		= null;

	/**
	 * First error found while mapping; once set, the handler skips every later record and mapFile
	 * shows it and returns false.
	 */
	private SBMessage errorMessage;
	
	
	/**
	 * Name of the file from the last browse; getFileType derives the type stored on each mapped
	 * transaction from it.
	 */
	String strFileName = null;
	/**
	 * 100 * 1024 * 1024 = 104,857,600 bytes; mapFile rejects larger files and shows the limit as
	 * 100 in its message.
	 */
	private static final int FILE_MAPPER_LIMIT_SIZE = 100 * 1024 * 1024;
	private final SBI18NTitledBorder uploadTransactionsBorder = new SBI18NTitledBorder(
			"INIselectFileToImport");

	private static final int MAX_CHAR_TITLE_AND_NAME = 30;
	private static final int MAX_CHAR_PAY_ALERT_TYPE = 1;

	/**
	 * Source class name used in the log records written by showInformationMessage.
	 */
	private final String className = UploadTransactionsView.class.getName();

	private final Logger log = LoggerFactory.getLoggerComponent().getLogger(
			className);

	/**
	 * Account type that validateTransaction sets when a mapped record has none.
	 */
	private static final String DEFAULT_ACCOUNT_TYPE_DESCRIPTION = "000";
	/**
	 * Prefix placed before the country code in the ERRnoInstrumentsFound message parameter, for
	 * example "beneficiary country " followed by the code.
	 */
	private static final String BEN_CODE = "beneficiary country ";
	
	/**
	 * Permission checked both before parsing a default-format file and in isPayAlertsEnabled for
	 * template records.
	 */
	public static final String PERMISSION = "SelfPaymentsThirdPartyPaymentPayAlerts";
	/**
	 * Compared case-insensitively with the pay alerts value of an instrument's first transaction
	 * type.
	 */
	public static final String ENABLED_PAYALERTS = "Y";

	/**
	 * Highest number of comma-separated BoP codes a single transaction may carry; both validation
	 * paths refuse a file where any record has more.
	 */
	public static final int MAX_BOP_CODES_COUNT = 99;
	/**
	 * Extension from the last browse, lower or upper case as typed; for a correctly named .rsa
	 * file it becomes the three characters of the inner extension.
	 */
	public String strFileType	= null;
	
	/**
	 * Filled by setMaxOfTransactions on the template path; 0 means no instrument set a limit and
	 * the count check is skipped.
	 */
	private long maxOfTransactions;

	/**
	 * Inclusive length ranges checked in validatePayAlertsList: an email address needs 4 to 64
	 * characters, any other alert type 9 to 15.
	 */
	private static final int MIN_CHAR_FOR_ADDRESS = 4;
	private static final int MAX_CHAR_FOR_ADDRESS = 64;
	private static final int MIN_CHAR_FOR_FAX_SMS = 9;
	private static final int MAX_CHAR_FOR_FAX_SMS = 15;
	/**
	 * Alert type and notify codes; validatePayAlertsList compares them with the upper-cased file
	 * values, so "e" and "E" both count as email.
	 */
	private static final String EMAIL_TYPE = "E";
	private static final String SMS_TYPE = "S";
	private static final String FAX_TYPE = "F";
	private static final String NO_NOTIFY = "N";
	private static final String YES_NOTIFY = "Y";

	/**
	 * Label of combo index 0, read once when the class is loaded.
	 */
	private static final String BUSINESS_ONLINE_FORMAT = Internationalizer.getInstance().retrieveValue("INIBOLFormat");
	/**
	 * Extensions offered as extra chooser filters when a template is selected.
	 */
	private static final String FILEMAPPER_DAT_EXT = "dat";
	private static final String FILEMAPPER_FIL_EXT = "fil";
	private static final String FILEMAPPER_DWN_EXT = "dwn";


	/**
	 * Stacks the panels in one column: the note in row 0, the browse panel in row 2 and the
	 * buttons in row 3. Building them also creates btnBrowse and btnUpload, which addListeners and
	 * setInitializationDataOnScreen use directly.
	 */
	private void initialize() {

		GridBagConstraints gcNotePnl = 
			new GridBagConstraints(
					0, 0, 	// x and y
					1, 1, 	// width and height 
					1.0, 0.0, 
					GridBagConstraints.NORTHEAST, 
					GridBagConstraints.HORIZONTAL, 
					new Insets(5, 5, 5, 5), 
					0, 0);  // padding
		GridBagConstraints gcSpacer = new GridBagConstraints();
		gcSpacer.insets =  new Insets( 0, 5, 5, 5 );
		gcSpacer.gridx = 0; gcSpacer.gridy = 1;
		gcSpacer.anchor = GridBagConstraints.WEST;
		gcSpacer.weightx = 1.0;
		gcSpacer.weighty = 1.0;
		gcSpacer.fill = GridBagConstraints.BOTH;

		GridBagConstraints gcBrowse = new GridBagConstraints();
		gcBrowse.insets =  new Insets( 0, 5, 5, 5 );
		gcBrowse.gridx = 0; gcBrowse.gridy = 2;
		gcBrowse.anchor = GridBagConstraints.WEST;
		gcBrowse.weightx = 1.0;
		gcBrowse.weighty = 1.0;
		gcBrowse.fill = GridBagConstraints.BOTH;

		GridBagConstraints gcButtons = new GridBagConstraints();
		gcButtons.insets =  new Insets( 5, 5, 5, 5 );
		gcButtons.gridx = 0; gcButtons.gridy = 3;
		gcButtons.anchor = GridBagConstraints.NORTHWEST;
		gcButtons.weightx = 1.0;
		gcButtons.fill = GridBagConstraints.HORIZONTAL;

		this.setLayout( new GridBagLayout() );

		this.add( getPnlNote(),   gcNotePnl );

		this.add( getPnlBrowse(), gcBrowse );

		this.add( getPnlButtons(), gcButtons );

	}

	/* (non-Javadoc)
	 * @see ScreenComponent#initializeScreen()
	 */
	@Override
	public void initializeScreen() {
	}


	/**
	 * initialize must run first, since addListeners calls btnBrowse directly and would throw a
	 * NullPointerException if the browse panel had not created it yet.
	 */
	public void initializeAndLayoutComponents() {

		initialize();
		addListeners();
	}

	/* (non-Javadoc)
	 * @see ScreenComponent#fetchInitializationData()
	 */
	@Override
	public Object fetchInitializationData() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ScreenComponent#setInitializationDataOnScreen(java.lang.Object)
	 */
	public void setInitializationDataOnScreen( Object dataFromFetch ) {

		// Upload stays disabled until the browse listener accepts a file.
		btnUpload.setEnabled( false );

	}

	private SBPanel getPnlNote() {
		// Built once; it holds only an empty label that stretches across the row.
		if ( pnlNote == null ) {

			pnlNote = new SBPanel();
			pnlNote.setLayout( new GridBagLayout() );

			GridBagConstraints gcFiller = 
				new GridBagConstraints(
						0, 0, 			// grid x, y
						1, 1,			// width, height  
						1.0, 0.0,		// weight x,y
						GridBagConstraints.NORTHEAST, 
						GridBagConstraints.HORIZONTAL, 
						new Insets( 0, 0, 0, 0 ),  	// insets
						0, 0);						//padding

			pnlNote.add( new SBLabel(), gcFiller );
		}

		return pnlNote;
	}

	private SBPanel getPnlBrowse() {
		// Built once with two columns: the browse button over the path field on the left, and the
		// template label over the template combo on the right.
		if ( pnlBrowse == null ) {

			GridBagConstraints gcBrowseButton = new GridBagConstraints();
			gcBrowseButton.insets = new Insets(10, 5, 0, 5);
			gcBrowseButton.gridx = 0; gcBrowseButton.gridy = 0;
			gcBrowseButton.gridheight = 1;
			gcBrowseButton.gridwidth = 1;
			gcBrowseButton.anchor = GridBagConstraints.NORTHWEST;
			gcBrowseButton.fill	= GridBagConstraints.NONE;
			gcBrowseButton.weightx = 0.0;
			gcBrowseButton.weighty = 0.0;

			GridBagConstraints gcBrowsePath = new GridBagConstraints();
			gcBrowsePath.insets =  new Insets( 0, 5, 10, 5 );
			gcBrowsePath.gridx = 0; gcBrowsePath.gridy = 1;
			gcBrowsePath.gridheight = 1;
			gcBrowsePath.gridwidth = 1;
			gcBrowsePath.anchor = GridBagConstraints.NORTHWEST;
			gcBrowsePath.fill	= GridBagConstraints.NONE;
			gcBrowsePath.weightx = 0.0;
			gcBrowsePath.weighty = 0.0;
			
			GridBagConstraints gcTemplateLabel = new GridBagConstraints();
			gcTemplateLabel.insets =  new Insets( 5, 5, 5, 5 );
			gcTemplateLabel.gridx = 1; gcTemplateLabel.gridy = 0;
			gcTemplateLabel.gridheight = 1;
			gcTemplateLabel.gridwidth = 1;
			gcTemplateLabel.anchor = GridBagConstraints.NORTHWEST;
			gcTemplateLabel.fill	= GridBagConstraints.NONE;
			gcTemplateLabel.weightx = 0.0;
			gcTemplateLabel.weighty = 0.0;
			
			GridBagConstraints gcTemplateCombo = new GridBagConstraints();
			gcTemplateCombo.insets =  new Insets( 0, 5, 5, 5 );
			gcTemplateCombo.gridx = 1; gcTemplateCombo.gridy = 1;
			gcTemplateCombo.gridheight = 1;
			gcTemplateCombo.gridwidth = 1;
			gcTemplateCombo.anchor = GridBagConstraints.NORTHWEST;
			gcTemplateCombo.fill	= GridBagConstraints.NONE;
			gcTemplateCombo.weighty = 0.0;
			gcTemplateCombo.weightx = 0.0;

			pnlBrowse = new SBPanel();

			pnlBrowse.setLayout( new GridBagLayout() );
			pnlBrowse.setBorder( uploadTransactionsBorder );

			pnlBrowse.add( getBtnBrowse(),          gcBrowseButton );

			pnlBrowse.add( getBrowseTxtField(),     gcBrowsePath );
			
			pnlBrowse.add( getTemplateLabel(),     gcTemplateLabel );
			pnlBrowse.add( getTemplatesComboBox(),     gcTemplateCombo );

			GridBagConstraints gcFiller = 
				new GridBagConstraints( 
						0, 0, 				 // grid x,y
						1, 4,				 //width, height 
						1.0, 1.0,                // weight x,y 
						GridBagConstraints.NORTHWEST, 
						GridBagConstraints.NONE, 
						new Insets( 0, 0, 0, 0), // insets
						0, 0);                   // padding

			// Added last with weight 1.0 in both directions so that the spare space is given to
			// this filler and the real components keep to the top left.
			pnlBrowse.add(new SBLabel(), gcFiller);
		}
		return pnlBrowse;
	}
	
	private SBI18NButton getBtnBrowse() {

		// Created once; the text comes from the "INIbrowse" key.
		if ( btnBrowse == null ) {

			btnBrowse = new SBI18NButton( "INIbrowse" );

		}

		return btnBrowse;
	}

	private SBTextField getBrowseTxtField() {
		if ( txtBrowsePath == null ) {

			// All four sizes are set to 350 x 22 so the layout never stretches or shrinks the path
			// field.
			txtBrowsePath = new SBTextField( "txtBrowsePath" );
			Dimension dimension = new Dimension(350, 22 ) ;
			txtBrowsePath.setSize(dimension);
			txtBrowsePath.setPreferredSize(dimension);
			txtBrowsePath.setMaximumSize(dimension);
			txtBrowsePath.setMinimumSize(dimension);

		}
		return txtBrowsePath;
	}
	
	private SBJComboBox getTemplatesComboBox(){

		// Built once; the first call asks the server for the active templates, so building the
		// browse panel involves a flow call.
		if( cbxTemplates == null ){

			cbxTemplates = new SBJComboBox();

			cbxTemplates.setPreferredSize(new Dimension(150, 22));

			cbxTemplates.setMaximumSize(new Dimension(150, 22));

			cbxTemplates.setMinimumSize(new Dimension(150, 22));

			cbxTemplates.setSize(new Dimension(150, 22));

			/**
			 * get active templates in cbxTemplates.  
			 * If no active templates then just use default file format
			 */
			ArrayList<String> templates = getActiveTemplates();

			// Order is kept so that combo index 0 is the default format and index i + 1 is
			// template i of activeTemplatesList.
			for(String item : templates){

				cbxTemplates.addItem(item);
			}
			
		}
		return cbxTemplates;
	}
	
	private JLabel getTemplateLabel(){
		if(templateLabel == null){
			templateLabel = new JLabel("Template");
		}
		return templateLabel;
	}

	private SBPanel getPnlButtons() {
		// Upload sits at the left, a stretching filler in the middle pushes Cancel to the right.
		if ( pnlButtons == null ) {

			pnlButtons = new SBPanel();
			pnlButtons.setLayout( new GridBagLayout() );

			GridBagConstraints gcUpload = 
				new GridBagConstraints( 
						0, 0, 		 					// grid x, y
						1, 1,							// width, height
						0.0, 0.0, 
						GridBagConstraints.NORTHWEST, 
						GridBagConstraints.NONE, 
						new Insets( 0, 0, 0, 0),		// insets
						0, 0);							// padding

			pnlButtons.add(getBtnUpload(), gcUpload);

			GridBagConstraints gcFiller  = 
				new GridBagConstraints( 
						1, 0,						 	// grid x, y
						1, 1,							// width, height
						1.0, 0.0, 
						GridBagConstraints.NORTHWEST, 
						GridBagConstraints.HORIZONTAL, 
						new Insets( 0, 0, 0, 0 ), 	   // insets
						0, 0);							// padding

			pnlButtons.add( new SBLabel(), gcFiller );

			GridBagConstraints gcCancel = 
				new GridBagConstraints(
						2, 0,						 	// grid x, y
						1, 1,							// width, height
						0.0, 0.0, 
						GridBagConstraints.NORTHEAST, 
						GridBagConstraints.NONE, 
						new Insets( 0, 0, 0, 0 ), 		// insets
						0, 0);							// padding

			pnlButtons.add(getBtnCancel(), gcCancel);

		}
		return pnlButtons;
	}

	private SBNavButton getBtnCancel() {

		if ( btnCancel == null ) {

			// "Close" is the action key that validateScreen checks to ask for confirmation.
			btnCancel = new SBNavButton( "Close", "INIcancel" );
		}
		return btnCancel;
	}

	private SBNavButton getBtnUpload() {
		if ( btnUpload == null ) {

			// "Upload" is the action key that makes validateScreen parse and validate the chosen
			// file.
			btnUpload = new SBNavButton( "Upload", "INIimport" );
		}
		return btnUpload;
	}

	/**
	 * Only the browse button gets a listener here; the upload and cancel buttons are handled
	 * through validateScreen.
	 */
	protected void addListeners() {

		btnBrowse.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent evt ) {
				resetMessage();

				// Read at browse time to pick the filters and accepted types; validateScreen reads
				// it again at upload time, so changing the combo in between changes how the file
				// is processed.
				isCustomerImport = getTemplatesComboBox().getSelectedIndex() > 0;
				JFileChooser chooser = new JFileChooser();
				chooser.setFileHidingEnabled(false);
				chooser.setMultiSelectionEnabled( true );
				chooser.setDialogType(JFileChooser.OPEN_DIALOG);
				// Without the accept-all filter, the default format offers no filter at all, and
				// the chosen filter is read below only when isCustomerImport is true.
				chooser.setAcceptAllFileFilterUsed(false);

				// a template is selected: offer its input format and the other supported formats
				if(isCustomerImport){

					// get file type  from template
					String ext = activeTemplatesList.getList().get(getTemplatesComboBox().getSelectedIndex()-1).getInputFileFormat().toLowerCase();
					chooser.addChoosableFileFilter(new FileNameExtensionFilter("." + ext,ext));
					chooser.addChoosableFileFilter(new FileNameExtensionFilter(".dat",FILEMAPPER_DAT_EXT));
					chooser.addChoosableFileFilter(new FileNameExtensionFilter(".fil",FILEMAPPER_FIL_EXT));
					chooser.addChoosableFileFilter(new FileNameExtensionFilter(".dwn",FILEMAPPER_DWN_EXT));
					// The chosen filter's description is compared with "Other" below to let any
					// extension through.
					chooser.addChoosableFileFilter(new OtherFileFilter());

				}

				String dialogText = Internationalizer.getInstance().retrieveValue("INIchooseAFile");                
				chooser.setDialogTitle(dialogText);
				
				if ( chooser.showOpenDialog( UploadRecurringTransactionsView.this ) == JFileChooser.APPROVE_OPTION) {

					selectedFile = chooser.getSelectedFile();

					FileFilter filter = chooser.getFileFilter();

					strFileName = selectedFile.getName();
					// The type is the text after the last dot. For "pay.csv-checksum12.rsa" the
					// parts are "pay", "csv-checksum12" and "rsa", so the type starts as "rsa".
					String[] arrSplit = strFileName.split("\\.");
					int arrlength = arrSplit.length;
					strFileType = arrSplit[arrlength-1];
					// An encrypted file must end with a dot, three word characters, "-checksum",
					// digits and ".rsa". In "pay.csv-checksum12.rsa" "-checksum" starts at 7, so
					// the tail from 3, ".csv-checksum12.rsa", is matched against that pattern.
					if("rsa".equalsIgnoreCase(strFileType)){
						String pattern = "[.]\\w{3}(-checksum)\\d+(?i)(.rsa)";
						Pattern fileNameChecker = Pattern.compile(pattern);
						if(strFileName.lastIndexOf("-checksum")>4){
							String decryptfilecheck =  strFileName.substring(strFileName.lastIndexOf("-checksum")-4);
							if(!fileNameChecker.matcher(decryptfilecheck).matches()){
								showInformationMessage("MSGIncorrectEncryptFileFormat",strFileType);
							}else{
								// For a matching name the type becomes the first three characters
								// of the second-to-last part, "csv" in the example, so the
								// default-format check below accepts it.
								strFileType = arrSplit[arrlength-2].substring(0,3);
							}
						}else{
							showInformationMessage("MSGIncorrectEncryptFileFormat",strFileType);
						}

					}


					// A template import accepts any file when the "Other" filter is chosen,
					// otherwise only an extension that ExportUtils accepts; the default format
					// accepts only csv or txt, in any case.
					if(isCustomerImport && ("Other".equalsIgnoreCase(filter.getDescription()) || ExportUtils.isCorrectExtention(strFileType))){
						setTextData( selectedFile.getAbsolutePath() );

						btnUpload.setEnabled( true );
					}else if(!isCustomerImport && (strFileType.equalsIgnoreCase("csv") 
								|| strFileType.equalsIgnoreCase("txt")) ) {
						setTextData( selectedFile.getAbsolutePath() );

						btnUpload.setEnabled( true );
					}else{
						// A badly named .rsa file has already been reported above, so only the
						// button is disabled here.
						if(!"rsa".equalsIgnoreCase(strFileType)){
							showInformationMessage("MSGIncorrectFileFormat",strFileType);
						}

						btnUpload.setEnabled(false);
					}  
				}  
			}
		} );
	}

	/**
	 * Checks the parsed file against the instrument limits and the parser warnings.
	 * @param fileparser parser used to read the uploaded file
	 * @return true if the upload may proceed
	 */
	private boolean validateFields(FileParser fileparser) {

		// Records parsed by the last upload; the caller fills uploadedTxList before calling this.
		int recordCount = uploadedTxList.size();

		// get instruments
		InstrumentResolverThirdParty resolver = this.getInstrumentResolver(); 
		// The country is passed as null here, unlike getListOfInstruments, which falls back to the
		// ordering account's country.
		List<InstrumentTO> instruments = 
			resolver.getListOfThirdPartyTransferInstruments(
					this.getSelectedAccountId(),
					this.getSelectedTransferCurrency(),
					this.getSelectedServiceLevel(), null);

		// A local limit; the maxOfTransactions field is not touched on this path.
		long maxOfTransactions = 0l;

		// for each instrument check the max credit transactions allowed
		for(InstrumentTO instr : instruments)
		{
			// The highest non-null limit wins. With limits 50, null and 200 the limit is 200, so a
			// file of 201 records is refused.
			if (instr.getMaxCreditTransactionsAllowed()!=null && instr.getMaxCreditTransactionsAllowed() > maxOfTransactions) {
				maxOfTransactions = instr.getMaxCreditTransactionsAllowed();
			}
		}

		// A limit of 0 means no instrument set one, and the count check is skipped.
		if (recordCount > maxOfTransactions && maxOfTransactions != 0l) {
			showInformationMessage("ERRMaximumAmountofTransactions", String.valueOf(maxOfTransactions));
			return false;
		}else if(this.getMaxBoPCodesCount()> MAX_BOP_CODES_COUNT ){
			//If Bop code count of any record exceed more than allowed count(99)
			SBI18NDisplayDialog.showI18NErrorDialog(this, "PAY_ERRMaximumNumberOfBoPCodes", "INIerror");
			return false;
		}else if(fileparser.checkAccountNameCharExceed() && fileparser.checkReferenceCharExceed()){
			String[] buttonOptions = PaymentConstants.getProceedCancelOptions();
			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNaccountNamesAndReferencesExceedMaxCharLimit", "INIerror", 0, 0, buttonOptions);
			if(returnValue == 0){
				return passesHardChecks(fileparser);
			}else{
				return false;
			}

		}else{


			if(fileparser.checkCdiNumberExceed() && fileparser.checkAccountNameCharExceed()){

				String [] buttonOptions = PaymentConstants.getProceedCancelOptions();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNcdiNumbersOrcdiNamesExceedMaxCharLimit", "INIerror",
						0, 
						0, 
						buttonOptions);

				// Any answer other than 0 or 1 falls through to the checks below.
				if(returnValue == 0){
					return passesHardChecks(fileparser);
				}else if(returnValue == 1){
					return false;
				}

			}
			// Accepting the CDI warning returns true straight away, without the BIC, country code
			// or pay-alert checks.
			if(fileparser.checkCdiNumberExceed()){

				String [] buttonOptions = PaymentConstants.getProceedCancelOptions();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNcdiNumbersExceedMaxCharLimit", "INIerror",
						0, 
						0, 
						buttonOptions);

				if(returnValue == 0){
					return true;
				}else if(returnValue == 1){
					return false;
				}

			}else if(fileparser.checkAccountNameCharExceed()){


				String[] buttonOptions = PaymentConstants.getProceedCancelOptions();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNaccountNamesExceedMaxCharLimit", "INIerror", 0, 0, buttonOptions);
				if(returnValue == 0){
					return passesHardChecks(fileparser);
				}else if(returnValue == 1){
					return false;
				}


			}
			// These hard checks cannot be overridden; the order BIC, country code, then pay alerts
			// matches passesHardChecks.
			if(fileparser.bicLengthNotMatched()){
				SBI18NDisplayDialog.showI18NErrorDialog(this, "PAY_ERRbicMaxCharExceeded", "INIerror");
				return false;
			}
			if(fileparser.checkCountryCode()){
				SBI18NDisplayDialog.showI18NErrorDialog(this, "PAY_ERRCountryCodeMaxCharExceeded", "INIerror");
				return false;
			}else if(fileparser.checkReferenceCharExceed()){

				String[] buttonOptions = PaymentConstants.getProceedCancelOptions();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNreferencesExceedMaxCharLimit", "INIerror", 0, 0, buttonOptions);
				if(returnValue == 0){
					return true;
				}else{
					return false;
				}

			}else {
				// With no other problem left, the upload passes only if the parser reported no
				// pay-alert warning that maps to a message.
				return setPayAlertsErrorMessages(fileparser.getWarningsOfPayAlerts());
			}
		}

	}

	/**
	 * Runs the hard checks of validateFields after a warning on account names has been accepted.
	 */
	private boolean passesHardChecks(FileParser fileparser) {
		// Same checks, in the same order, as the end of validateFields, run once the user has
		// chosen to proceed past a warning.
		if(fileparser.bicLengthNotMatched()){
			SBI18NDisplayDialog.showI18NErrorDialog(this, "PAY_ERRbicMaxCharExceeded", "INIerror");
			return false;
		}
		if(fileparser.checkCountryCode()){
			SBI18NDisplayDialog.showI18NErrorDialog(this, "PAY_ERRCountryCodeMaxCharExceeded", "INIerror");
			return false;
		}
		return setPayAlertsErrorMessages(fileparser.getWarningsOfPayAlerts());
	}

	/**
	 * @param warningsTemp
	 * @return list of SBMessages
	 */
	private ArrayList<SBMessage> validatePayAlertFields(Set<String> warningsTemp) {
		// Warnings are matched to message keys case-insensitively against the UploadFileWarnings
		// names; a warning with no match adds nothing, so the list can come back empty.
		Iterator<String> iter = warningsTemp.iterator();
		ArrayList<SBMessage> errorMessages = new ArrayList<SBMessage>();
		while (iter.hasNext()) {
			String errorMessage = iter.next();
			String uploadWarning = errorMessage;
			if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.payAlertsLengthExceed.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRpayAlertTypeMaxCharExceeded"));
			}else if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.notifyLengthExceed.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRnotifyMaxCharExceeded"));
			}else if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.titleAndNameLengthExceed.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRtitleAndNameMaxCharExceeded"));
			}else if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.addressOrNumberLengthExceed.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRaddressOrNumberExceedLength"));
			}else if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.addressOrNumberLengthIncorrect.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRaddressOrNumberInvalidLength"));
			}else if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.payAlertTypeNotMatched.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRpayAlertTypeMisMatched"));
			}else if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.notifyTypeNotMatched.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRnotifyTypeMisMatched"));
			}else if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.invalidMobileNumber.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRInvalidmobilenumber"));
			}else if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.invalidFaxNumber.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRInvalidFaxNumber"));
			}else if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.invalidEmailAddress.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRInvalidEmailaddress"));
			}else if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.duplicateEmailONumber.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRduplicateEmailOrNumber"));

			}else if(uploadWarning.equalsIgnoreCase(UploadFileWarnings.payAlertTypeInvalid.toString())){
				errorMessages.add(new SBMessage(0, "PAY_ERRInvalidAlertType"));
			}
		}
		return errorMessages;
	}

	private int getMaxBoPCodesCount() {
		// Returns the largest number of BoP codes on any one transaction. "A,B,C" counts as 3, and
		// because String.split drops trailing empty strings "A,B," counts as 2; with no list or no
		// codes the count is 0.
		int count = 0;
		if(uploadedTxList != null) {
			for (TransactionCRUDTO transaction : uploadedTxList) {
				if (!ValidationUtils.isEmpty(transaction.getBopCodes())) {
					int size = transaction.getBopCodes().split(",").length;
					count = (count>size)?count:size;
				}
			}
		}
		return count;
	}


	/**
	 * @param absolutePath
	 */
	private void setTextData( String absolutePath ) {

		txtBrowsePath.setText( absolutePath );

	}



	/**
	 * @param uploadedTxList the uploadedTxList to set
	 */
	public void setUploadedTxList(List<TransactionCRUDTO> uploadedTxList) {
		this.uploadedTxList = uploadedTxList;
	}


	/**
	 * @return the uploadedTxList
	 */
	public List<TransactionCRUDTO> getUploadedTxList() {
		return uploadedTxList;
	}


	/**
	 * @param iniMessage
	 */
	public void showInformationMessage( String iniMessage,String FileType ) {
		// A call with exactly two String arguments binds to this overload before the varargs one,
		// so the parameter is upper-cased, e.g. "csv" is shown as "CSV".
		log.logp(Level.FINE, className, "showInformationMessage",
		"Entering into showInformationMessage method");
		SBMessage[] message2 = new SBMessage[1];
		message2[0] = new SBMessage( 0, iniMessage,new String[] {FileType.toUpperCase()} );
		setMessage( message2[0] );
		log.logp(Level.FINE, className, "showInformationMessage",
		"Exiting from showInformationMessage method");
	}
	
	/**
	 * Used for calls with one argument, where params is an empty array.
	 */
	public void showInformationMessage(String iniMessage,  String ... params) {
		log.logp(Level.FINE, className, "showInformationMessage",
		"Entering into showInformationMessage method");
		SBMessage[] message2 = new SBMessage[1];
		message2[0] = new SBMessage( 0, iniMessage, null, null, params, null);
		setMessage( message2[0] );
		log.logp(Level.FINE, className, "showInformationMessage",
		"Exiting from showInformationMessage method");
	}

	@Override
	public AbstractCRUDTO getCRUDTO() {
		// Always throws; the panel does not supply or accept a CRUD transfer object.
		throw new UnsupportedOperationException("Not supported yet.");
	}


	public void setCRUDTO(TransferObject transferObject) {
		throw new UnsupportedOperationException("Not supported yet.");
	}


	public void notifyAction(String actionKey) {

	}


	public void notifyReturn(String returnKey) {
	}

	/* (non-Javadoc)
	 * @see ScreenComponent#setupForNotifyReturn(java.lang.String)
	 */
	@Override
	public void setupForNotifyReturn(String originalActionKey) {

	}

	/* (non-Javadoc)
	 * @see ScreenComponent#fetchNotifyReturnData(java.lang.String)
	 */
	@Override
	public Object fetchNotifyReturnData(String originalActionKey) {
		return null;
	}

	/* (non-Javadoc)
	 * @see ScreenComponent#setNotifyReturnDataOnScreen(java.lang.String, java.lang.Object)
	 */
	@Override
	public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
	}


	public boolean validateScreen(String action) {

		// Clears the previous message so that only this validation's outcome is shown.
		resetMessage();

		if(  "Close".equals(action)  ){
			// Closing asks for confirmation only when a path has been entered; answering the first
			// option ("INIyes") allows the close. An empty path falls through to true.
			if(txtBrowsePath!=null && txtBrowsePath.getText()!=null && !txtBrowsePath.getText().isEmpty()){
				String[] options = { "INIyes", "INIno" };
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
						"gWRNcancel", "INIwarning", 0,
						2, options);
				if (returnValue == 0) {
					return true;
				}
				else {
					return false;
				}
			}
		} 	
		else if("Upload".equals(action)) {

			// The template choice is read again here, so the combo setting at upload time decides
			// between mapFile and the direct parser.
			isCustomerImport = getTemplatesComboBox().getSelectedIndex() > 0;

			if(txtBrowsePath!=null && txtBrowsePath.getText()!=null ){

				// template imports go through the file mapper, otherwise the file is parsed directly
				if(isCustomerImport){
					return mapFile();
				}else{
					FileParser fileparser = null;
					try {
						if(txtBrowsePath.getText().toLowerCase(Locale.ROOT).endsWith(".rsa")) {
							//using decryption to get the correct data
							FileTO encryptFileTO = new FileTO();
							File selectedFile = new File(txtBrowsePath.getText());
							// The buffer is sized from the file length, cast to int.
							byte[] filedata = new byte[(int) selectedFile.length()];

							try{        
								//convert file into array of bytes
								FileInputStream input = new FileInputStream(selectedFile); 
								input.read(filedata);
								encryptFileTO.setInputFile(filedata);
								encryptFileTO.setInputFilePath(selectedFile.getAbsolutePath().toLowerCase());
								
								input.close(); 
								
							}catch(FileNotFoundException e) {
								log.warning("IOException in ImportBeneficiariesPopup.retreiveFileData()"+ e.getMessage());
							}
							catch(IOException ioe){
								log.warning("IOException in ImportBeneficiariesPopup.retreiveFileData()"+ ioe.getMessage());
							}

							// Calling process Decryption
							resetMessage();
							// The decryption flow returns a StringTO whose value is the decrypted
							// file text.
							StringTO decryptedStringTO = (StringTO)FlowFactory.getInstance().getFlowController().getTO("ProcessDecryption", encryptFileTO);

							// getBytes() with no argument encodes the decrypted text in the
							// platform's default charset.
							InputStream decryptedStream = new ByteArrayInputStream(decryptedStringTO.getValue().getBytes());
							// The name passed to the parser is everything up to the second-to-last
							// dot plus the three characters after it. "C:\pay.csv-checksum12.rsa"
							// becomes "C:\pay.csv".
							final String encryptedPath = txtBrowsePath.getText().trim();
							final String strFileType = encryptedPath.substring(0, encryptedPath.lastIndexOf('.', encryptedPath.lastIndexOf('.') - 1) + 4);
							fileparser = new FileParser(decryptedStream, strFileType);
						}
						else {
							fileparser = new FileParser(txtBrowsePath.getText().trim());
						}
						
						// Refreshed on every direct upload, so a change to the agreement is seen
						// without rebuilding the panel.
						payAlertEnabledOnAgreement = checkIfPayAlertEnabledOnAgreement();
						
						HashMap<String, String> instrumentResolveParam = new HashMap<>();
						
						Boolean hasPermission = AccessPermissionsSingleton.getInstance().hasPermission(PERMISSION);
						
						// The instrument parameters are filled only when account, currency and
						// country code are all known; otherwise the parser gets an empty map.
						if(getSelectedAccountId() != null && getSelectedTransferCurrency() != null && orderingAccCountryCode != null) {
							instrumentResolveParam.put("beneficiaryCountry", orderingAccCountryCode);
							instrumentResolveParam.put("transferCurrency", getSelectedTransferCurrency());
							instrumentResolveParam.put("serviceLevel", getSelectedServiceLevel());
							instrumentResolveParam.put("orderingAccount", getSelectedAccountId().toString());
						}
						
						// The parser's records are converted into the recurring TransactionCRUDTO
						// type that the rest of this class works with.
						uploadedTxList = 
							RecurringPaymentsUtils.mapCommonTransactionCRUDTOList(
									fileparser.parseFile(
											getPayAlertsEnabledCPT(), 
											payAlertEnabledOnAgreement, 
											instrumentResolveParam,
											getInstrumentResolver(), 
											hasPermission)
											);
						
						// A single transaction with a CDI number is enough to send the whole list
						// to the biller check.
						boolean billerIndicator = false;
						for(TransactionCRUDTO transactionCRUDTO : uploadedTxList) {
							if(transactionCRUDTO.getCdiNumber() != null){
								billerIndicator = true;
								break;
							}
						}
						
						if(billerIndicator){
							BillerQueryTO billerQueryTO = new BillerQueryTO();
							billerQueryTO.setCreditTransactionsList(RecurringPaymentsUtils.mapToPaymentTransactionCRUDTOList(uploadedTxList));
							
							billerQueryTO = (BillerQueryTO) FlowFactory.getInstance().getFlowController().getTO("checkBillerImportTransactions", billerQueryTO);
							if(billerQueryTO.isMandatoryReferenceErrorIndicator()) {
								// Reported as an empty column 5 of a TYPE3 file, which the handler
								// below turns into the biller reference label; the row is the
								// server's line number plus one.
								throw new MandatoryColumnEmpty("Mandatory Column missing data", billerQueryTO.getImportTransactionLineNo(), 5, MandatoryColumnEmpty.Version.TYPE3);
							}else if( billerQueryTO.isSingleReferenceErrorIndicator()){
								// A single-reference error names the line number as the server
								// sent it, without adding one.
								String[] params = {Integer.toString(billerQueryTO.getImportTransactionLineNo())};
								SBMessage message2 = new SBMessage(0, "ERRSingleReferenceFileFormatError",params);
								setMessage(message2);
								return false;
							}
							
							// The list returned by the biller check replaces the parsed one, so
							// any changes made on the server are kept.
							uploadedTxList = RecurringPaymentsUtils.mapPaymentTransactionCRUDTOList(billerQueryTO.getCreditTransactionsList()) ;
						}
						
						if (!validateFields(fileparser)) {					
							return false;
						}
						
					}catch (MandatoryColumnEmpty ex) {
						int column = ex.getColumn();
						// Rows are zero-based in the exception and shown one-based, so row 0
						// appears as "1".
						String row = String.valueOf(ex.getRow() + 1);
						String[] params = null;
						SBMessage message = null;
						
						// A missing column 2 shows the sort-code dialog for TYPE1 and TYPE2 files.
						if(column == 2 && (ex.getVersion() == MandatoryColumnEmpty.Version.TYPE1
								|| ex.getVersion() == MandatoryColumnEmpty.Version.TYPE2))
						{
							SBI18NDisplayDialog.showI18NErrorDialog(this, "PAY_ERRSortCodeMissing","INIerror");
							return false;
						}
						else
						{  
							
							// TYPE1, TYPE2 and TYPE3 name the empty field for the row; any other
							// version is treated as a pay-alert column and gets a message without
							// the row.
							if (ex.getVersion() == MandatoryColumnEmpty.Version.TYPE1) {
								params = getErrorMessageType1(column, row);
								message = new SBMessage(0, "ERRmandatoryFieldFileFormatError", params);
							} else if(ex.getVersion() == MandatoryColumnEmpty.Version.TYPE2) {
								params = getErrorMessageType2(column, row);
								message = new SBMessage(0, "ERRmandatoryFieldFileFormatError", params);
							} else if(ex.getVersion() == MandatoryColumnEmpty.Version.TYPE3) {
								params = getErrorMessageType3(column, row);
								message = new SBMessage(0, "ERRmandatoryFieldFileFormatError", params);
							}
							else {
								message = getErrorMessageForPayAlerts(column);
							}
						}
						
						setMessage(message);
	
						return false;
	
					}catch(FileNotFoundException fnfe){
						// A single-argument call goes to the varargs overload with no parameters.
						showInformationMessage("ERRfileNotFound");
						return false;
					}catch(InvalidFileFormatException ex)
					{
						showInformationMessage("ERRIncorrectNumberOfColumns");
						return false;
					}
					catch(IOException ex){
						// The exception's text is passed where a message key is expected.
						showInformationMessage(ex.toString());
						return false;
					}catch(NumberFormatException nfe){
						showInformationMessage("ERRInvalidAmountColumn");
						return false;
					}catch(InvalidFileTypeException ift){
						showInformationMessage("ERRinvalidFileType");
						return false;
					}
				}

			}
		}

		// Reached after a successful upload, after Close with an empty path, and for any other
		// action key.
		return true;
	}
	
	protected boolean mapFile() {
		// Rejects files above the 100 MB limit before fetching the template.
		if (((long)FILE_MAPPER_LIMIT_SIZE) < selectedFile.length()) {
			SBMessage message = new SBMessage(0, "PAY_ERRexceededFileSizeLimit",
					new String[] { Integer.toString(FILE_MAPPER_LIMIT_SIZE / (1024 * 1024)) });
			setMessage(message);
			return false;
		}

		errorMessage = null;
		// Both holders are reset so that nothing from an earlier upload carries over into this
		// one.
		transactionCRUDOs = new ArrayList<TransactionCRUDTO>();

		FileMapperImportTransacionQueryTO query = new FileMapperImportTransacionQueryTO();

		// The selected combo index minus one gives the template in activeTemplatesList, whose key
		// fetches the full template.
		query.setTemplateID(activeTemplatesList.getList().get(getTemplatesComboBox().getSelectedIndex()-1).getEntityKey());

		// The flow result is cast through Object to the template type that FileMapperServiceUtils
		// expects.
		fileMapperTemplateTO = (FileMapperTemplateTO) (Object) FlowFactory.getInstance().getFlowController().getTO("fetchFileMapperTemplate",query);

		final FileMapperService fileMapperService = FileMapperServiceUtils.getFileMapperService(fileMapperTemplateTO);

		//Setting the handler of import task
		fileMapperService.setHandler(new FileMapperHandler() {
			@Override
			public void onRecord(FileMapperRecord record) {
				// Once an error is recorded, later records are ignored so that the first error is
				// the one shown.
				if (errorMessage != null) {
					return;
				}

				if (record.hasErrors()) {
					// Only the first error of a record is reported; null message parameters become
					// an empty array before localization.
					FileMapperRecordError error = record.getErrors().get(0);
					errorMessage = new SBMessage(0, error.getKey(),
							ERROR_UTILS
							.getInternationalizedErrorMessageParams(
									(error.getErrorMessageParams() == null ? new String[0] : error
											.getErrorMessageParams()))
											);

					return;
				}

				Map<String, RecordObject> data = record.getData();
				// convertRecordToTransaction can also record a pay-alert error; the transaction is
				// still added, but mapFile then returns false.
				transactionCRUDOs.add(convertRecordToTransaction(data));
			}
		});


		FileInputStream input = null;

		try {
			input = new FileInputStream(selectedFile.getPath());
			fileMapperService.process(input);
		} catch (FileMapperInvalidFormatException e) {
			// A structural mismatch between the file and the template is shown as
			// ERRFileWithIncorrectFileStructure after clearing earlier messages.
			log.log(Level.WARNING, "Mapping failed", e);
			resetMessage();
			setMessage(new SBMessage(0, "ERRFileWithIncorrectFileStructure"));
			return false;
		} catch (NumberFormatException nfe) {
			showInformationMessage("ERRInvalidAmountColumn");
			return false;
		} catch (IOException e) {
			// An I/O failure while reading is not shown to the user; it is rethrown unchecked with
			// the cause kept.
			throw new RuntimeException("The error occupired on UploadTransactionView.validateScreen.fileMapperService.process.", e);
		} finally {
			IOUtils.close(input);
		}

		// An error recorded by the handler stops the upload and leaves uploadedTxList unchanged.
		if (errorMessage != null) {
			setMessage(errorMessage);
			return false;
		}

		// A new list is built so that uploadedTxList does not share the collecting list.
		uploadedTxList = new ArrayList<TransactionCRUDTO>();
		uploadedTxList.addAll(transactionCRUDOs);
				
		// Template uploads check only the transaction count and BoP code count; the parser-based
		// warnings of validateFields are not used here.
		return validateNumberOfTrxAndBopCodes();
	}
	
	/**
	 * Method is going to use T/F (True or False) Flag to find out
	 * if Pay Alerts are enabled on Banking Service Attribute of the third party payment agreement.
	 * @return boolean
	 */
	private Boolean checkIfPayAlertEnabledOnAgreement() {

		// Defaults to "F", so an agreement with no PayAlerts attribute yields false.
		String attValue= "F";
		AgreementTO agreementTO = new AgreementTO();
		agreementTO.setAgreementKey(agreementKey);
		agreementTO.setAgreementName("ThirdPartyPayment");
		BankingServiceAttributeListTO bankingServiceAttributeListTO =(BankingServiceAttributeListTO) FlowFactory.getInstance().getFlowController().getTO("FetchAgreementServiceDetails",agreementTO);
		List<BankingServiceAttributeTO> bankingServiceAttributeTOs = bankingServiceAttributeListTO.getBankingServiceAttributeTO();

		for(BankingServiceAttributeTO bankingSerAtt : bankingServiceAttributeTOs) {
			// The first attribute named PayAlerts, in any case, decides; its value gives true only
			// when it is "T" or "t".
			if(bankingSerAtt.getAttributeDefinitionName().equalsIgnoreCase("PayAlerts")){
				attValue = bankingSerAtt.getValue();
				break;                   
			}                    
		}

		return attValue.equalsIgnoreCase("T");
	}

	private boolean isPayAlertEnabledOnAgreement() {
		// pay alerts value is retrieved on first use
		if(payAlertEnabledOnAgreement == null) {
			payAlertEnabledOnAgreement = this.checkIfPayAlertEnabledOnAgreement();
		}

		return payAlertEnabledOnAgreement;
	}
	
	private String[] getErrorMessageType1(int column, String row) {
		// Returns the one-based row and the localized field label, e.g. column 3 and row "4" give
		// "4" and the transfer amount label; an unknown column gives null.
		String[] params;
		switch(column) {
		case ACCOUNT_NAME_TYPE1:
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INIbeneficiaryName")};
			break;
		case ACCOUNT_NUMBER_TYPE1:
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INIaccountNumber")};
			break;
		case SORT_CODE_TYPE1:			
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INIsortCode") + "/" + Internationalizer.getInstance().retrieveValue("INIbicCode")};
			break;
		case TRANSFER_AMOUNT_TYPE1:
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INItransferAmount")};
			break;
		default: 
			params = null;
		}
		return params;

	}
	
	private String[] getErrorMessageType3(int column, String row) {
		// Column 1 is labelled as a CDI number in TYPE3 files, and column 5 as the biller
		// reference; any other column gives null.
		String[] params;
		switch(column) {
		case ACCOUNT_NAME_TYPE3:
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INIbeneficiaryName")};
			break;
		case ACCOUNT_NUMBER_TYPE3:
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("PAY_INIcdiNo")};
			break;
		case CDI_MANDATORY_TYPE3:			
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INIsortCode") + "/" + Internationalizer.getInstance().retrieveValue("INIbicCode")};
			break;
		case TRANSFER_AMOUNT_TYPE3:
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INItransferAmount")};
			break;
		case REFERENCE_TYPE3:
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("PAY_INIUploadBenRef")};
			break;
		case BILLERREFERENCE_TYPE3:
				params = new String[] {row,Internationalizer.getInstance().retrieveValue("PAY_INIUploadBillerBenRef2")};
			break;
		default: 
			params = null;
		}
		return params;

	}
	
	private String[] getErrorMessageType2(int column, String row){
		// Covers the six mandatory TYPE2 columns; any other column returns null.
		String[] params;
		switch(column){
		case ACCOUNT_NAME_TYPE2:
			params = new String[]{row,Internationalizer.getInstance().retrieveValue("INIbeneficiaryName")};
			break;
		case ACCOUNT_NUMBER_TYPE2:
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INIaccountNumber")};
			break;
		case SORT_CODE_TYPE2:			
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INIsortCode") + "/" + Internationalizer.getInstance().retrieveValue("INIbicCode")};
			break;
		case BENEFICIARY_BANK_COUNTRY_TYPE2:
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INIbeneficiaryBankCountry")};
			break;
		case BENEFICIARY_COUNTRY_TYPE2:
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INIbeneficiaryCountry")};
			break;
		case TRANSFER_AMOUNT_TYPE2:
			params = new String[] {row,Internationalizer.getInstance().retrieveValue("INItransferAmount")};
			break;
		default: return null;
		}     
		return params;
		
	}


	public HashMap getSelectedAccountHashMap() {
		return selectedAccountHashMap;
	}


	public void setSelectedAccountHashMap(HashMap selectedAccountHashMap) {
		this.selectedAccountHashMap = selectedAccountHashMap;
	}
	

	public InstrumentResolverThirdParty getInstrumentResolver() {
		return instrumentResolver;
	}


	public void setInstrumentResolver(InstrumentResolverThirdParty instrumentResolver) {
		this.instrumentResolver = instrumentResolver;
	}


	public Long getSelectedAccountId() {
		return selectedAccountId;
	}


	public void setSelectedAccountId(Long selectedAccountId) {
		this.selectedAccountId = selectedAccountId;
	}


	public String getSelectedTransferCurrency() {
		return selectedTransferCurrency;
	}


	public void setSelectedTransferCurrency(String selectedTransferCurrency) {
		this.selectedTransferCurrency = selectedTransferCurrency;
	}


	public String getSelectedServiceLevel() {
		return selectedServiceLevel;
	}


	public void setSelectedServiceLevel(String selectedServiceLevel) {
		this.selectedServiceLevel = selectedServiceLevel;
	}


	
	/**
	 * Maps the empty pay alert column to its error message.
	 * @param column
	 * @return the message, or null for an unknown column
	 */
	private SBMessage getErrorMessageForPayAlerts(int column) {
		SBMessage message = null;
		// An empty pay-alert column maps to its message; a missing notification (5) and a missing
		// title/name with address/number (4) share one message, and any other column leaves the
		// message null.
		switch(column){
		case PAY_ALERT_TYPE: 
			message = new SBMessage(0,"PAY_ERRalertTypeMandatory");
			break;
		case TITLE_AND_NAME: 
			message = new SBMessage(0,"PAY_ERRtitleNameMandatory");
			break;
		case ADDRESS_OR_NUMBER: 
			message = new SBMessage(0,"PAY_ERRaddressOrMobileMandatory");
			break;
		case ALERT_PRESENT_BUT_NO_NOTIFY : 
			message = new SBMessage(0,"PAY_ERRnotoficationDetailsMissing");
			break;
		case TTTLENAME_AND_ADDRESSNUMBER : 
			message = new SBMessage(0,"PAY_ERRnotoficationDetailsMissing");
			break;
		}
		return message;
	}

	
	public Boolean getPayAlertsEnabledCPT() {
		return payAlertsEnabledCPT;
	}


	public void setPayAlertsEnabledCPT(Boolean payAlertsEnabledCPT) {
		this.payAlertsEnabledCPT = payAlertsEnabledCPT;
	}
	
	public void setOrderingAccCountryCode(String orderingAccCountryCode) {
		this.orderingAccCountryCode = orderingAccCountryCode;
	}
	

	public void setAgreementKey(Long agreementKey) {
		this.agreementKey = agreementKey;
	}
	
	/**
	 * @return names of the default format followed by the active templates
	 */
	private ArrayList<String> getActiveTemplates(){

		// The list is replaced by the server's answer, queried with the user's customer key and
		// fixed type codes; the browse listener and mapFile index into it later.
		activeTemplatesList = new FileMapperTemplateRequestListTO();
		FileMapperTemplateRequestListQueryTO params = new FileMapperTemplateRequestListQueryTO();
		params.setCustomerKey(UserSingleton.getCustomerKey());
		params.setSubType("PT");
		params.setType("IT");
		params.setDestination("I");

		activeTemplatesList = (FileMapperTemplateRequestListTO) (Object) FlowFactory.getInstance().
		getFlowController().getTO("ActiveFileMapperList", params);

		ArrayList<String> activeTemplatesNamesList = new ArrayList<String>();

		// The default format is always first, so an empty template list still gives a combo with
		// one entry.
		activeTemplatesNamesList.add(BUSINESS_ONLINE_FORMAT);
		for(int index=0;index< activeTemplatesList.getList().size();index++){
			activeTemplatesNamesList.add(activeTemplatesList.getList().get(index).getTemplateName());
		}

		return activeTemplatesNamesList;
	}
	
	/**
	 * Builds a transaction from one mapped record.
	 * @param data mapped field values keyed by field name
	 * @return the transaction
	 */
	private TransactionCRUDTO convertRecordToTransaction(Map<String, RecordObject> data) {
		TransactionCRUDTO transaction = new TransactionCRUDTO();
		AlertDetailsListTO payAlertDetailsListTO  = new AlertDetailsListTO();
		AddressTO bankAddressTO  = new AddressTO();
		AddressTO ownerAddressTO  = new AddressTO();
		
		// Field names are matched case-insensitively, and names not listed below are ignored.
		for (Map.Entry<String, RecordObject> entry : data.entrySet()) {
			
			// Null and blank values are skipped, so an empty amount never reaches BigDecimal and
			// an empty account type is later given the default.
			if(entry.getValue().getValue() != null && !StringUtils.isBlank(entry.getValue().getValue())){

				if("BeneficiaryName".equalsIgnoreCase(entry.getKey())) {
					transaction.setAccountName(entry.getValue().getValue());
				}
				if("BeneficiaryAccountNumber".equalsIgnoreCase(entry.getKey())) {
					// Account numbers are passed through AccountTrimmer before being stored.
					transaction.setAccountNumber(AccountTrimmer.trim(entry.getValue().getValue()));
				}
				if("CDINumber".equalsIgnoreCase(entry.getKey())) {
					transaction.setCdiNumber(entry.getValue().getValue());
				}
				if("CDIMandatory".equalsIgnoreCase(entry.getKey())) {
					transaction.setCdiName(entry.getValue().getValue());
				}
				if("TransferAmount".equalsIgnoreCase(entry.getKey())) {	
					String value = entry.getValue().getValue();
					// The template's implied decimals are inserted here. With 2 decimals, "12345"
					// becomes "123.45", "45" becomes ".45" (0.45) and "5" is first padded to "05"
					// (0.05).
					if(fileMapperTemplateTO.getDecimalNumbers() > 0){
						value = "0".repeat(Math.max(0, fileMapperTemplateTO.getDecimalNumbers() - value.length())) + value;
						value = value.substring(0, value.length() - fileMapperTemplateTO.getDecimalNumbers()) + "."
								+ value.substring(value.length() - fileMapperTemplateTO.getDecimalNumbers(), value.length());
					}
					// BigDecimal throws NumberFormatException for a non-numeric amount, which
					// mapFile reports as ERRInvalidAmountColumn.
					transaction.setAmount(new BigDecimal(value));
				}
				if("BeneficiaryReference".equalsIgnoreCase(entry.getKey())) {
					transaction.setDescription(entry.getValue().getValue());
				}
				if("SortCode".equalsIgnoreCase(entry.getKey())) {
					transaction.setBranchSortCode(entry.getValue().getValue());
				}
				if("BicSwift".equalsIgnoreCase(entry.getKey())) {
					transaction.setInternationalBankCode(entry.getValue().getValue());
				}
				if("BankCountry".equalsIgnoreCase(entry.getKey())) {
					bankAddressTO.setCountryCode(entry.getValue().getValue());
				}
				if("BankAddressLine1".equalsIgnoreCase(entry.getKey())) {
					bankAddressTO.setAddressLine1(entry.getValue().getValue());
				}
				if("Country".equalsIgnoreCase(entry.getKey())) {
					ownerAddressTO.setCountryCode(entry.getValue().getValue());
				}
				if("AddressLine1".equalsIgnoreCase(entry.getKey())) {
					ownerAddressTO.setAddressLine1(entry.getValue().getValue());
				}
				if("Iban".equalsIgnoreCase(entry.getKey())) {
					transaction.setIban(entry.getValue().getValue());
				}
				if("PaymentReasonOrBopCode".equalsIgnoreCase(entry.getKey())) {
					transaction.setBopReasonForPayment(entry.getValue().getValue());
				}
				if("PaymentReasonOrBopFreeFormatText".equalsIgnoreCase(entry.getKey())) {
					transaction.setPaymentReasonDisplay(entry.getValue().getValue());
				}
				if("IntermediaryBankDetails".equalsIgnoreCase(entry.getKey())) {
					transaction.setIntermediaryBankCode(entry.getValue().getValue());
				}
				if("ReceiverBankDetails".equalsIgnoreCase(entry.getKey())) {
					transaction.setCorrespondentBankCode(entry.getValue().getValue());
				}
				if("ClassOfEntry".equalsIgnoreCase(entry.getKey())) {
					transaction.setClassOfEntry(entry.getValue().getValue());
				}
				if("LegacyCode".equalsIgnoreCase(entry.getKey())) {
					transaction.setLegacyCode(entry.getValue().getValue());
				}
				if("AccountType".equalsIgnoreCase(entry.getKey())) {
					transaction.setAccountTypeDescription(entry.getValue().getValue());
				}
				
			}
		}

		// A pay alert is attached only when the agreement, the permission, the pay-alert flag and
		// the instrument all allow it.
		if (isPayAlertsEnabled(transaction.getBeneficiaryCountryCode())) {
			
			payAlertDetailsListTO.addPayAlertDetails(buildPayAlert(data));
			String error = validatePayAlertsList(payAlertDetailsListTO);
			if (error != null) {
				ArrayList<SBMessage> list = this.validatePayAlertFields(Collections.singleton(error));
				if (!list.isEmpty()) {
					// Setting the shared errorMessage makes onRecord skip every later record and
					// makes mapFile show this message and return false.
					errorMessage = list.get(0);
				}
			}
			transaction.setAlertDetailsListTO(payAlertDetailsListTO);
		}

		transaction.setBankAddressTO(bankAddressTO);
		transaction.setOwnerAddressTO(ownerAddressTO);
		
		// Cleared of the fields that do not apply and stamped with the file type before being
		// returned.
		return validateTransaction(transaction);
	}
	
	private boolean checkIfPayAlertEnabledOnInstrument(String benCode) {
		// Looks up instruments for the given country, or for the ordering account's country when
		// it is null.
		List<InstrumentTO> instruments = this.getListOfInstruments(benCode);
		
		// No instrument sets an error message naming the country and turns pay alerts off for this
		// record.
		if(instruments.size() == 0) {
			String[] params = {BEN_CODE + benCode};
			setMessage(new SBMessage(0, "ERRnoInstrumentsFound", params));
			return false;
		} 

		// Only the first transaction type of the first instrument is read; the result is true only
		// when its pay alerts value is "Y" and exactly one instrument matched.
		InstrumentTransactionTypeTO instrumentTransactionType = (InstrumentTransactionTypeTO) instruments.get(0).getInstrumentTransactionTypeTOs().get(0);
		return ENABLED_PAYALERTS.equalsIgnoreCase(instrumentTransactionType.getPayAlerts()) && instruments.size() == 1;
	}

	/**
	 * @param trx
	 * @return
	 */
	private TransactionCRUDTO validateTransaction(TransactionCRUDTO trx) {
		// A CDI (biller) payment drops the account number, sort code and BIC; any other payment
		// drops the CDI name.
		if(trx.getCdiNumber()!=null){
			trx.setAccountNumber(null);
			trx.setBranchSortCode(null);
			trx.setInternationalBankCode(null);
		}else{
			trx.setCdiName(null);
		}
		if(trx.getAccountTypeDescription()==null){
			trx.setAccountTypeDescription(DEFAULT_ACCOUNT_TYPE_DESCRIPTION);
		}
		// The type comes from strFileName, so this depends on a file having been browsed in this
		// panel.
		trx.setFileType(this.getFileType());
		return trx;
	}
	
	private boolean isPayAlertsEnabled(String benCode) {
		// The conditions are tested in order and stop at the first false one, so the instrument
		// lookup runs only when the first three pass; the Boolean flag is unboxed and must not be
		// null when reached.
		return this.isPayAlertEnabledOnAgreement()
				&& AccessPermissionsSingleton.getInstance().hasPermission(PERMISSION)
				&& this.getPayAlertsEnabledCPT()
				&& this.checkIfPayAlertEnabledOnInstrument(benCode);
	}

	/**
	 * As in validateFields, a limit of 0 means no instrument set one, and the count check is
	 * skipped.
	 */
	private boolean validateNumberOfTrxAndBopCodes() {
		// Recomputes the limit from the instruments for the ordering account's country before
		// comparing.
		setMaxOfTransactions();

		if (uploadedTxList.size() > maxOfTransactions && maxOfTransactions != 0l) {
			showInformationMessage("ERRMaximumAmountofTransactions", String.valueOf(maxOfTransactions));
			return false;
		}else if (getMaxBoPCodesCount() > MAX_BOP_CODES_COUNT) {
			//If Bop code count of any record exceed more than allowed count
			SBI18NDisplayDialog.showI18NErrorDialog(this, "PAY_ERRMaximumNumberOfBoPCodes", "INIerror");
			return false;
		}

		return true;
	}

	private void setMaxOfTransactions() {
		// Reset to 0 so that a list with no limits leaves the count check switched off.
		maxOfTransactions = 0l;
		for(InstrumentTO instr : this.getListOfInstruments(null))
		{
			if (instr.getMaxCreditTransactionsAllowed()!=null && instr.getMaxCreditTransactionsAllowed() > maxOfTransactions) {
				maxOfTransactions = instr.getMaxCreditTransactionsAllowed();
			}
		}
	}

	private List<InstrumentTO> getListOfInstruments(String benCode) {
		// A null country falls back to the ordering account's country.
		String bencountryCode = (benCode != null)?benCode:orderingAccCountryCode;
		return getInstrumentResolver().getListOfThirdPartyTransferInstruments(
				getSelectedAccountId(), 
				getSelectedTransferCurrency(),
				getSelectedServiceLevel(), 
				bencountryCode);
	}
	
	private String getFileType(){
		// Takes the text after the last dot, lower-cased, so "PAY.CSV" gives "csv" and
		// "pay.csv-checksum12.rsa" gives "rsa".
		return strFileName.substring(strFileName.lastIndexOf('.')+1).toLowerCase();
	}
	
	private AlertDetailsTO buildPayAlert(Map<String, RecordObject> data) {
		AlertDetailsTO payAlert = new AlertDetailsTO();
		
		// Only the first alert's columns are read; a missing column becomes an empty string, so
		// the later checks never see null.
		RecordObject notify = data.get("PayAlertsNotify1");
		RecordObject titleAndName = data.get("PayAlertsTitleName1");
		RecordObject alertType = data.get("PayAlertsAlertType1");
		RecordObject emailOrNumber = data.get("PayAlertsAddressNumber1");
		
		payAlert.setNotify(notify != null ? notify.getValue() : "");
		payAlert.setTitleAndName(titleAndName != null ? titleAndName.getValue() : "");
		payAlert.setAlertType(alertType != null ? alertType.getValue() : "");
		payAlert.setEmailOrNumber(emailOrNumber != null ? emailOrNumber.getValue() : "");
		
		return payAlert;
	}

	/**
	 * @param payAlertDetailListTO
	 * @return the first warning found, or null if all alerts are valid
	 */
	private String validatePayAlertsList(AlertDetailsListTO payAlertDetailListTO) {
		Set<String> payAlertTypes = new HashSet<String>();
		payAlertTypes.add(EMAIL_TYPE);
		payAlertTypes.add(FAX_TYPE);
		payAlertTypes.add(SMS_TYPE);
		Set<String> notifyTypes = new HashSet<String>();
		notifyTypes.add(YES_NOTIFY);
		notifyTypes.add(NO_NOTIFY);
		List<String> emailList = new ArrayList<String>();
		List<String> numberList = new ArrayList<String>();
		Boolean duplicateEmailEntry = false;
		Boolean duplicateMobileEntry = false;
		for(AlertDetailsTO payAlertDetailsTO : payAlertDetailListTO.getAlertDetailsList()) {
			String bPayAlertType = (payAlertDetailsTO.getAlertType() != null) ? payAlertDetailsTO.getAlertType():"";
			String bNotify = (payAlertDetailsTO.getNotify() != null) ? payAlertDetailsTO.getNotify():"";
			String bTitleAndName = (payAlertDetailsTO.getTitleAndName() != null) ? payAlertDetailsTO.getTitleAndName():"";
			String bAddressOrNumber = (payAlertDetailsTO.getEmailOrNumber() != null) ? payAlertDetailsTO.getEmailOrNumber():"";;
			// An alert with all four fields empty is skipped and raises no warning.
			if( !((bPayAlertType.isEmpty() && bNotify.isEmpty() &&  bTitleAndName.isEmpty() && bAddressOrNumber.isEmpty()))) {
				// The checks return at the first failure: alert type and notify may each be one
				// character, title and name up to 30.
				if(bPayAlertType != null && bPayAlertType.length() > MAX_CHAR_PAY_ALERT_TYPE) {
					return UploadFileWarnings.payAlertsLengthExceed.toString(); //if alertType is greater than 1
				}
				if(bNotify != null && bNotify.length() > MAX_CHAR_PAY_ALERT_TYPE) {
					return UploadFileWarnings.notifyLengthExceed.toString();//if notify is greater than 1
				}
				if(bTitleAndName != null && bTitleAndName.length() > MAX_CHAR_TITLE_AND_NAME) {
					return UploadFileWarnings.titleAndNameLengthExceed.toString(); //if titleAndName is greater than 30
				} else if(EMAIL_TYPE.equalsIgnoreCase(bPayAlertType)) {
					if( bAddressOrNumber.length() < MIN_CHAR_FOR_ADDRESS) {
							return UploadFileWarnings.addressOrNumberLengthIncorrect.toString(); //if emailORnumber is lesser than 4
					} else if( bAddressOrNumber.length() > MAX_CHAR_FOR_ADDRESS) {
						return UploadFileWarnings.addressOrNumberLengthExceed.toString(); //if emailORnumber is greater than 64
					}
				} else {
					if( bAddressOrNumber.length() < MIN_CHAR_FOR_FAX_SMS) {
						return UploadFileWarnings.addressOrNumberLengthIncorrect.toString(); //if mobile number is lesser than 9
					} else if( bAddressOrNumber.length() > MAX_CHAR_FOR_FAX_SMS) {
						return UploadFileWarnings.addressOrNumberLengthExceed.toString(); //if mobile number is greater than 15
					}
				}
				
				if(bPayAlertType != null && bPayAlertType.length() > 0) {
					// A known type is then validated by content: fax and SMS numbers through the
					// phone pattern, email addresses through the email check.
					if (payAlertTypes.contains(bPayAlertType.toUpperCase())) {
						payAlertDetailsTO.setAlertType(bPayAlertType);
						if (!bPayAlertType.equalsIgnoreCase(EMAIL_TYPE)) {
							if(bAddressOrNumber != null) {
								boolean isValidNumber = RegExpressions.isValidPhoneNumber(bAddressOrNumber);
								if(isValidNumber) {
									// A number already seen in this list is flagged as a
									// duplicate; the flag stays set once raised and is reported
									// after the notify checks.
									duplicateMobileEntry = duplicateMobileEntry ? duplicateMobileEntry : numberList.contains(payAlertDetailsTO.getEmailOrNumber());
									payAlertDetailsTO.setEmailOrNumber(bAddressOrNumber);
									if (!duplicateMobileEntry)
										numberList.add(bAddressOrNumber);
								} else {
									if(bPayAlertType.equalsIgnoreCase(FAX_TYPE)) {
										return UploadFileWarnings.invalidFaxNumber.toString();
									} else if(bPayAlertType.equalsIgnoreCase(SMS_TYPE)) {
										return UploadFileWarnings.invalidMobileNumber.toString();
									}
								}
							}
						} else {
							if(bAddressOrNumber != null) {
								int validEmail = RegExpressions.isValidEmailAddress(bAddressOrNumber);
								// 0 marks a valid address, 1 an invalid one; any other result
								// records nothing and the checks go on.
								if(validEmail == 0) {
									duplicateEmailEntry = duplicateEmailEntry ? duplicateEmailEntry : emailList.contains(payAlertDetailsTO.getEmailOrNumber());
									payAlertDetailsTO.setEmailOrNumber(bAddressOrNumber);
									if (!duplicateEmailEntry)
										emailList.add(bAddressOrNumber);
								} else if(validEmail == 1) {
									return UploadFileWarnings.invalidEmailAddress.toString(); //if invalid email address
								}
							}
						}

					} else if (!bNotify.isEmpty()) {
						return UploadFileWarnings.payAlertTypeNotMatched.toString();
					} else if (!bTitleAndName.isEmpty() && !bAddressOrNumber.isEmpty()){
						return UploadFileWarnings.payAlertTypeInvalid.toString();
					}
				}
				if (bNotify == null && payAlertTypes == null)
					return UploadFileWarnings.payAlertTypeNotMatched.toString();
				if(bNotify != null && bNotify.length()>0) {
					// Notify must be "Y" or "N" in any case, or the alert is rejected.
					if(notifyTypes.contains(bNotify.toUpperCase())) {
						payAlertDetailsTO.setNotify(bNotify);
					} else 
						return UploadFileWarnings.notifyTypeNotMatched.toString(); //if notify type incorrect
				}
				if(bTitleAndName != null && bTitleAndName.length()>0) {
					payAlertDetailsTO.setTitleAndName(bTitleAndName);
				}
				// A complete alert with no notify value gets "N".
				if(payAlertDetailsTO.getNotify().isEmpty() && !payAlertDetailsTO.getAlertType().isEmpty() && !payAlertDetailsTO.getTitleAndName().isEmpty()
						&& !payAlertDetailsTO.getEmailOrNumber().isEmpty()) {
					payAlertDetailsTO.setNotify(NO_NOTIFY);
				}
				if(duplicateEmailEntry || duplicateMobileEntry) {
					return UploadFileWarnings.duplicateEmailONumber.toString();  //duplicate Email Or duplicate number
				}
			}
		}
		return null;
	}

	/**
	 * @param warningsOfPayAlerts
	 * @return false if any warning was shown to the user
	 */
	private boolean setPayAlertsErrorMessages(Set<String> warningsOfPayAlerts) {
		
		// Returns true when there are no warnings, or when none of them maps to a message;
		// otherwise all mapped messages are shown in one dialog with a single OK button.
		if(warningsOfPayAlerts.size() > 0){
			ArrayList<SBMessage> errorMessages = new ArrayList<SBMessage>();
			errorMessages = validatePayAlertFields(warningsOfPayAlerts);
			
			if(errorMessages.size() > 0) {
				SBI18NDisplayDialog.showI18NOptionsDialog(errorMessages, 
						"INIerror",
						0,
						0,
						new String[] {"PAY_INIok"});
				return false;
			}
		} 
			
		return true;
	}
	
}
