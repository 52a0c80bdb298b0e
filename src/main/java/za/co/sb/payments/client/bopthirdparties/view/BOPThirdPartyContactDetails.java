/*
 * Shows a bordered form for a BOP third party's contact person, with a note row and a three-column
 * grid of labels above text fields. Each component is created lazily by its getter, so the layout,
 * validation and reset code all work on the same instances. validateScreenElements collects
 * SBMessage errors and marks the failing fields. resetErrors clears those marks, and reset copies
 * the contact values from a BOPThirdPartyTO into the fields.
 */
package za.co.sb.payments.client.bopthirdparties.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.regex.RegExpressions;
import za.co.sb.payments.bopthirdpartyservice.to.BOPThirdPartyTO;
import za.co.sb.payments.client.bopthirdparties.utils.UserUtilities;

/**
 * 
 * This panel allows a user to enter BOP third party contact details.
 * 
 */
public class BOPThirdPartyContactDetails extends SBPanel {

	/**
	 * Serialization id for this Swing panel.
	 */
	private static final long serialVersionUID = 3325151203973589535L;

	/**
	 * Each text field and label stays null until its getter first runs, and is reused after that.
	 */
	private SBTextField bopContactNameTxt = null;

	private SBTextField bopContactSurnameTxt = null;

	private SBTextField bopFaxNumberTxt = null;

	private SBTextField bopTelNumberTxt = null;

	private SBTextField bopMobileNumberTxt = null;

	private SBTextField bopEmailAddressTxt = null;

	/**
	 * The name, surname and email labels are built from keys. The fax, telephone and mobile labels
	 * are plain JLabels holding HTML text with a red asterisk.
	 */
	private SBI18NLabel bopContactNameLbl = null;

	private SBI18NLabel bopContactSurameLbl = null;

	private JLabel bopFaxNumberLbl = null;

	private JLabel bopTelNumberLbl = null;

	private JLabel bopMobileNumberLbl = null;

	private SBI18NLabel bopEmailAddressLbl = null;

	private JLabel asteriskLbl = null;

	private JLabel bopCreateNoteLbl = null;

	/**
	 * Text fields have no top inset and labels have no bottom inset, so each label sits right
	 * above its field.
	 */
	private Insets textFieldInsets = new Insets(0, 5, 5, 10);

	private Insets labelInsets = new Insets(5, 5, 0, 10);

	/**
	 * The bordered inner panel that holds the whole grid; this panel holds it plus a filler below.
	 */
	private SBPanel mainPanel = new SBPanel();

	public BOPThirdPartyContactDetails() {
		initialize();
	}

	/**
	 * This method initializes this panel
	 * 
	 * @return void
	 */
	private void initialize() {

		// A new constraints object is built for each add, so no settings leak from one cell to the
		// next.
		GridBagConstraints gbc;

		this.setLayout(new GridBagLayout());

		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(new SBI18NTitledBorder("PAY_INIcontactDetailsInner"));

		// The top row spans all three columns: the asterisk remark sits left, and the glue pushes
		// the note to the right edge.
		final Box box = Box.createHorizontalBox();
		box.add(getAsteriskLbl());
		box.add(Box.createHorizontalGlue());
		box.add(getBopCreateNoteLbl());

		gbc = new GridBagConstraints(0, 0, 3, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				labelInsets, 0, 0);
		mainPanel.add(box, gbc);

		// The same width value is passed to UserUtilities for every label and field in the grid.
		int componentWidth = 50;

		// second row
		gbc = new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				labelInsets, 0, 0);
		// Grid row 1 is never used. Labels go on rows 2 and 4 and fields on rows 3 and 5, giving
		// name, surname and fax in the first pair and telephone, mobile and email in the second.
		mainPanel.add(getBopContactNameLbl(), gbc);
		UserUtilities.setSBComponetsDimension(getBopContactNameLbl(), componentWidth);

		gbc = new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				textFieldInsets, 0, 0);
		mainPanel.add(getBopContactNameTxt(), gbc);
		UserUtilities.setSBComponetsDimension(getBopContactNameTxt(), componentWidth);

		gbc = new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				labelInsets, 0, 0);
		mainPanel.add(getBopContactSurnameLbl(), gbc);
		UserUtilities.setSBComponetsDimension(getBopContactSurnameLbl(), componentWidth);

		gbc = new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				textFieldInsets, 0, 0);
		mainPanel.add(getBopContactSurnameTxt(), gbc);
		UserUtilities.setSBComponetsDimension(getBopContactSurnameTxt(), componentWidth);

		gbc = new GridBagConstraints(2, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				labelInsets, 0, 0);
		mainPanel.add(getBopFaxNumberLbl(), gbc);
		UserUtilities.setSBComponetsDimension(getBopFaxNumberLbl(), componentWidth);

		gbc = new GridBagConstraints(2, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				textFieldInsets, 0, 0);
		mainPanel.add(getBopFaxNumberTxt(), gbc);
		UserUtilities.setSBComponetsDimension(getBopFaxNumberTxt(), componentWidth);

		// third row
		gbc = new GridBagConstraints(0, 4, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				labelInsets, 0, 0);
		mainPanel.add(getBopTelNumberLbl(), gbc);
		UserUtilities.setSBComponetsDimension(getBopTelNumberLbl(), componentWidth);

		gbc = new GridBagConstraints(0, 5, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				textFieldInsets, 0, 0);
		mainPanel.add(getBopTelNumberTxt(), gbc);
		UserUtilities.setSBComponetsDimension(getBopTelNumberTxt(), componentWidth);

		gbc = new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				labelInsets, 0, 0);
		mainPanel.add(getBopMobileNumberLbl(), gbc);
		UserUtilities.setSBComponetsDimension(getBopMobileNumberLbl(), componentWidth);

		gbc = new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				textFieldInsets, 0, 0);
		mainPanel.add(getBopMobileNumberTxt(), gbc);
		UserUtilities.setSBComponetsDimension(getBopMobileNumberTxt(), componentWidth);

		gbc = new GridBagConstraints(2, 4, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				labelInsets, 0, 0);
		mainPanel.add(getBopEmailAddressLbl(), gbc);
		UserUtilities.setSBComponetsDimension(getBopEmailAddressLbl(), componentWidth);

		gbc = new GridBagConstraints(2, 5, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				textFieldInsets, 0, 0);
		mainPanel.add(getBopEmailAddressTxt(), gbc);
		UserUtilities.setSBComponetsDimension(getBopEmailAddressTxt(), componentWidth);

		// The inner panel takes no extra vertical weight, so it keeps its preferred height at the
		// top.
		gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0);
		this.add(mainPanel, gbc);

		gbc = new GridBagConstraints(0, 1, 1, 1, 1, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0);
		// This empty label has weighty 1 and fills in both directions, taking all spare space so
		// the form stays pinned to the top left.
		this.add(new SBLabel(""), gbc);
	}

	/**
	 * Builds the label explaining the marker used for mandatory data entry.
	 * 
	 * @return JLabel with the marked remark
	 */
	public JLabel getAsteriskLbl() {

		// The text is looked up only when the label is first built. Later locale changes do not
		// update it.
		String conditionalRemark;
		if (asteriskLbl == null) {
			// Conditional Remarks Note
			conditionalRemark = Internationalizer.getInstance().retrieveValue("INIhistoricalDenoted");

			asteriskLbl = new JLabel(addMandatoryMarker(conditionalRemark));
		}
		return asteriskLbl;
	}

	public JLabel getBopCreateNoteLbl() {

		// Combines a looked-up note heading with the looked-up note body through
		// addBoldNoteMarker.
		String notePart;
		if (bopCreateNoteLbl == null) {
			notePart = Internationalizer.getInstance().retrieveValue("PAY_INIbopCreateNoteLbl");
			bopCreateNoteLbl = new JLabel(addBoldNoteMarker(notePart));
		}
		return bopCreateNoteLbl;
	}

	/**
	 * This method puts a common marker in front of the field name for mandatory
	 * data entry.
	 * 
	 * @param originalFieldName
	 *            i18n data
	 * @return HTML text with the marker
	 */
	private String addMandatoryMarker(String originalFieldName) {
		// Wraps the text in HTML so the label shows a red asterisk before it. For example, "Name"
		// becomes "<html><font color='red'>*</font> Name</html>".
		return new StringBuilder().append("<html>")
				.append("<font color='red'>").append("*").append("</font>").append(" ").append(originalFieldName)
				.append("</html>").toString();
	}

	/**
	 * This method puts a bold note heading in front of the given text.
	 * 
	 * @param originalFieldName
	 *            i18n data
	 * @return HTML text with the note heading
	 */
	private String addBoldNoteMarker(String originalFieldName) {
		// The heading is looked up on every call. With heading "Note" and text "X", the result is
		// "<html><b>Note: </b>X</html>".
		String note = Internationalizer.getInstance().retrieveValue("PAY_INIbopNote");

		return new StringBuilder().append("<html>")
				.append("<b>").append(note).append(": ").append("</b>").append(originalFieldName).append("</html>")
				.toString();
	}

	/**
	 * @return the bopContactNameLbl
	 */
	public SBI18NLabel getBopContactNameLbl() {
		if (bopContactNameLbl == null) {
			bopContactNameLbl = new SBI18NLabel("PAY_INIbopContactNameLbl");
		}
		return bopContactNameLbl;
	}

	/**
	 * @return the bopContactNameTxt
	 */
	public SBTextField getBopContactNameTxt() {
		if (bopContactNameTxt == null) {
			// The name, surname, fax, telephone and mobile fields are all created with 35; the
			// email field uses 128.
			bopContactNameTxt = new SBTextField(35);
		}
		return bopContactNameTxt;
	}

	/**
	 * @return the bopContactSurameLbl
	 */
	public SBI18NLabel getBopContactSurnameLbl() {
		if (bopContactSurameLbl == null) {
			bopContactSurameLbl = new SBI18NLabel("PAY_INIbopContactSurameLbl");
		}
		return bopContactSurameLbl;
	}

	/**
	 * @return the bopContactSurnameTxt
	 */
	public SBTextField getBopContactSurnameTxt() {
		if (bopContactSurnameTxt == null) {
			bopContactSurnameTxt = new SBTextField(35);
		}
		return bopContactSurnameTxt;
	}

	/**
	 * @return the bopFaxNumberLbl
	 */
	public JLabel getBopFaxNumberLbl() {

		String lbltext;
		if (bopFaxNumberLbl == null) {
			// Contact Details
			lbltext = Internationalizer.getInstance().retrieveValue("PAY_INIbopFaxNumberLbl");

			// The fax, telephone and mobile labels all carry the asterisk, because validation
			// requires at least one of those three numbers.
			bopFaxNumberLbl = new JLabel(addMandatoryMarker(lbltext));
		}
		return bopFaxNumberLbl;
	}

	/**
	 * @return the bopFaxNumberTxt
	 */
	public SBTextField getBopFaxNumberTxt() {
		if (bopFaxNumberTxt == null) {
			bopFaxNumberTxt = new SBTextField(35);
		}
		return bopFaxNumberTxt;
	}

	/**
	 * @return the bopTelNumberLbl
	 */
	public JLabel getBopTelNumberLbl() {
		String lbltext;
		if (bopTelNumberLbl == null) {
			// Contact Details
			lbltext = Internationalizer.getInstance().retrieveValue("PAY_INIbopTelNumberLbl");

			bopTelNumberLbl = new JLabel(addMandatoryMarker(lbltext));
		}
		return bopTelNumberLbl;
	}

	/**
	 * @return the bopTelNumberTxt
	 */
	public SBTextField getBopTelNumberTxt() {
		if (bopTelNumberTxt == null) {
			bopTelNumberTxt = new SBTextField(35);
		}
		return bopTelNumberTxt;
	}

	/**
	 * @return the bopMobileNumberLbl
	 */
	public JLabel getBopMobileNumberLbl() {
		String lbltext;
		if (bopMobileNumberLbl == null) {
			// Contact Details
			lbltext = Internationalizer.getInstance().retrieveValue("PAY_INIbopMobileNumberLbl");

			bopMobileNumberLbl = new JLabel(addMandatoryMarker(lbltext));
		}
		return bopMobileNumberLbl;
	}

	/**
	 * @return the bopMobileNumberTxt
	 */
	public SBTextField getBopMobileNumberTxt() {
		if (bopMobileNumberTxt == null) {
			bopMobileNumberTxt = new SBTextField(35);
		}
		return bopMobileNumberTxt;
	}

	/**
	 * @return the bopEmailAddressLbl
	 */
	public SBI18NLabel getBopEmailAddressLbl() {
		if (bopEmailAddressLbl == null) {
			bopEmailAddressLbl = new SBI18NLabel("PAY_INIbopEmailAddressLbl");
		}
		return bopEmailAddressLbl;
	}

	/**
	 * @return the bopEmailAddressTxt
	 */
	public SBTextField getBopEmailAddressTxt() {
		if (bopEmailAddressTxt == null) {
			bopEmailAddressTxt = new SBTextField(128);
		}
		return bopEmailAddressTxt;
	}

	/**
	 * The method validates the mandatory contact fields, the contact numbers
	 * and the email address.
	 * @return List<SBMessage> with all the relevant errors
	 */
	public List<SBMessage> validateScreenElements() {
		// Checks run in a fixed order: name, surname, contact numbers, email. The returned list is
		// empty only when every check passes.
		List<SBMessage> errorMessages = new ArrayList<SBMessage>();

		// mandatory check
		UserUtilities.addErrorToEmptyField(errorMessages, getBopContactNameTxt(),
				new String[] { getBopContactNameLbl().getText() });
		// The label texts are passed as message arguments, so each empty-field error can name its
		// field.
		UserUtilities.addErrorToEmptyField(errorMessages, getBopContactSurnameTxt(),
				new String[] { getBopContactSurnameLbl().getText() });

		// at least one contact number is required
		if (StringUtils.isEmpty(getBopMobileNumberTxt().getText())
				&& StringUtils.isEmpty(getBopFaxNumberTxt().getText())
				&& StringUtils.isEmpty(getBopTelNumberTxt().getText())) {
			// All three number fields are flagged together, since the rule is that at least one
			// must be filled. StringUtils.isEmpty counts null and "" as empty, so a field holding
			// only a space counts as filled.
			getBopMobileNumberTxt().setInError("ERRmandatoryContactNumber");
			getBopFaxNumberTxt().setInError("ERRmandatoryContactNumber");
			getBopTelNumberTxt().setInError("ERRmandatoryContactNumber");
			errorMessages.add(new SBMessage(0, "ERRmandatoryContactNumber"));
		}

		// if Email address populate then it must pass regex
		if (!StringUtils.isEmpty(getBopEmailAddressTxt().getText())) {

			// The email is checked only when the field is not empty. Return code 1 flags the
			// invalid-email key and 2 flags the domain-length key; any other code is accepted.
			int emailValid = RegExpressions.isValidEmailAddress(getBopEmailAddressTxt().getText());
			if (emailValid == 1) {
				getBopEmailAddressTxt().setInError("ERRinvalidEmail");
				errorMessages.add(new SBMessage(0, "ERRinvalidEmail"));
			} else if (emailValid == 2) {
				getBopEmailAddressTxt().setInError("gERRincorrectDomainLength");
				errorMessages.add(new SBMessage(0, "gERRincorrectDomainLength"));
			}
		}

		return errorMessages;
	}

	/**
	 * Clears the panel message and the error state of all six text fields. It should run before a
	 * new validateScreenElements call, so marks from an earlier run do not remain.
	 */
	public void resetErrors() {
		resetMessage();
		getBopContactNameTxt().resetError();
		getBopContactSurnameTxt().resetError();
		getBopMobileNumberTxt().resetError();
		getBopTelNumberTxt().resetError();
		getBopFaxNumberTxt().resetError();
		getBopEmailAddressTxt().resetError();
	}

	/**
	 * Overwrites all six fields from the transfer object. A null object fails on the first getter.
	 */
	public void reset(BOPThirdPartyTO bopThirdPartyTO) {
		getBopContactNameTxt().setText(bopThirdPartyTO.getContactName());
		getBopContactSurnameTxt().setText(bopThirdPartyTO.getContactSurname());
		getBopMobileNumberTxt().setText(bopThirdPartyTO.getContactMobileNumber());
		getBopTelNumberTxt().setText(bopThirdPartyTO.getContactPhoneNumber());
		getBopFaxNumberTxt().setText(bopThirdPartyTO.getContactFaxNumber());
		getBopEmailAddressTxt().setText(bopThirdPartyTO.getContactEmailAddress());
	}
}
