/*
 * Builds the editable configuration form for a Hadoop job and writes the user's entries back into
 * the input bean. buildUI lays out a bordered two-column table of labelled text boxes and a
 * checkbox, fills them from the bean, then asks the context for the app cookie and appends a row
 * showing the last run IDs when it arrives. onSaveInputBean checks the fields in a fixed order,
 * copies each accepted value into the same bean object and reports through the callback, stopping
 * at the first problem. buildUI must run first, because it is what sets the bean reference that
 * onSaveInputBean writes into. A help button builds a popup on its first click and shows the same
 * popup again on later clicks.
 */
package org.melmevio.hadooprunjob.client;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.soafaces.bundle.client.rpc.AppCookie;
import org.soafaces.bundle.client.rpc.FetchAppCookieCallback;
import org.soafaces.bundle.client.rpc.SuccessFailCallback;
import org.soafaces.bundle.client.ui.SimplePOJOWeblet;

public class HRunJobCustomizer extends SimplePOJOWeblet {

	//Member variables
	private TextBox _oJobTrackerURLField = new TextBox();
	/**
	 * Holds the port as text; onSaveInputBean turns it into an int with Integer.parseInt, so any
	 * non-numeric entry makes the save fail.
	 */
	private TextBox _oJobTrackerPortField = new TextBox();
	/**
	 * The only optional text field; a blank or whitespace-only entry is saved as an empty string
	 * instead of failing validation.
	 */
	private TextBox _oJobTrackerAdminURLField = new TextBox();
	private TextBox _oFsDefaultNameField = new TextBox();
	private TextBox _oFsDefaultNamePortField = new TextBox();
	
	private TextBox _oJobNameField = new TextBox();
	private TextBox _oJobTypeField = new TextBox();
	
	private CheckBox _oOneJobAtTimeCheck = new CheckBox();
	
	/**
	 * Stays null until the help button is first clicked; the click handler uses the null check to
	 * decide whether to build the popup or show the existing one again.
	 */
	PopupPanel _oJobSetupHelpPopPanel = null;
	/**
	 * buildUI replaces this instance with a new FlexTable before it adds the table to the panel.
	 */
	private FlexTable _oLayoutGrid = new FlexTable();
	/**
	 * Set by buildUI from the bean it receives; onSaveInputBean writes into this same object, so
	 * saved edits land in the bean that was passed in.
	 */
	private HRunJobInput _oMyInputBean = null;
	
	public HRunJobCustomizer() {}
	
	
	/**
	 * Each section resets col to 0, puts the label in column 0 and the widget in column 1, then
	 * moves to the next row. The resulting rows are: 0 header, 1 JobTracker, 2 admin URL, 3 HDFS,
	 * 4 setup class, 5 job name, 6 checkbox. The cookie callback later adds row 7.
	 */
	@Override
	protected void buildUI(IsSerializable oBeanIn) {

		//Local vars
		int row = 0;
		int col = 0;
		HorizontalPanel oHorizPanel = null;
		
		//Initialize the bean 
		_oMyInputBean = (HRunJobInput)oBeanIn;
		
		//Vertical spacer above the table; its height has to be set explicitly
		VerticalPanel oVSpacerPanel = new VerticalPanel();
		oVSpacerPanel.setHeight("20");
		oVSpacerPanel.add(new Label(" "));
		//Add it to the master panel for this weblet
		this.getMainPanel().add(oVSpacerPanel);
		
		//Init
		this._oLayoutGrid = new FlexTable();
		this._oLayoutGrid.setCellPadding(4);
		this._oLayoutGrid.setCellSpacing(0);
		this._oLayoutGrid.setBorderWidth(1);
		this.getMainPanel().add(this._oLayoutGrid);
		
		//Add this style and access via CSS to control weblet's look and feel
		_oLayoutGrid.setStylePrimaryName("configTable");
		_oLayoutGrid.setTitle("Configure Custom Hadoop Job");
		
		//Header row --------------------------------------------------------
		Label oInfoLabel = new Label("Configure Custom Hadoop Job");
		oInfoLabel.addStyleName("header");
		oInfoLabel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		_oLayoutGrid.setWidget(row, col, oInfoLabel);
		// A column span of 2 makes the header cover both the label column and the field column.
		_oLayoutGrid.getFlexCellFormatter().setColSpan(row, col, 2);
		row++;
		
		//Row --------------------------------------------------------------------
		col = 0;
		_oLayoutGrid.setHTML(row, col, "Haddop JobTracker <i>hostname:port</i>");
		col++;
		oHorizPanel = new HorizontalPanel();
		_oLayoutGrid.setWidget(row, col, oHorizPanel);
		oHorizPanel.add(_oJobTrackerURLField);
		oHorizPanel.add(new Label(":"));
		oHorizPanel.add(_oJobTrackerPortField);
		// A visible length of 4 keeps the port box narrow next to the host box in the same cell.
		_oJobTrackerPortField.setVisibleLength(4);
		col = 0;
		row++;
		
		//Row --------------------------------------------------------------------
		col = 0;
		_oLayoutGrid.setHTML(row, col, "JobTracker Admin URL <i>(e.g. http://localhost:50030)</i>");
		col++;
		oHorizPanel = new HorizontalPanel();
		oHorizPanel.add(_oJobTrackerAdminURLField);
		oInfoLabel = new Label(" (optional)");
		oInfoLabel.addStyleName("optionalLabel");
		oHorizPanel.add(oInfoLabel);
		_oLayoutGrid.setWidget(row, col, oHorizPanel);
		col = 0;
		row++;
				
		//Row --------------------------------------------------------------------				
		_oLayoutGrid.setHTML(row, col, "Hadoop HDFS (fs.default.name) <i>URL:port</i>");
		col++;
		oHorizPanel = new HorizontalPanel();
		_oLayoutGrid.setWidget(row, col, oHorizPanel);
		oHorizPanel.add(_oFsDefaultNameField);
		oHorizPanel.add(new Label(":"));
		oHorizPanel.add(_oFsDefaultNamePortField);
		_oFsDefaultNamePortField.setVisibleLength(4);
		
		//Row ---------------------------------------------------------------------
		col = 0;
		// The HDFS section does not advance row at its end, so this increment is what moves the
		// setup-class section onto its own row (row 4).
		row++;
		oHorizPanel = new HorizontalPanel();
		oHorizPanel.add(new Label("Custom Hadoop Job Setup Class"));
		Button oBtn = new Button("?");
		// The first click builds and positions the popup through createPopupPanel. Later clicks
		// call show on the stored instance. Because the popup auto-hides when the user clicks
		// outside it, a later click is how it reappears.
		oBtn.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent oClickEventIn) {
						
				if (HRunJobCustomizer.this._oJobSetupHelpPopPanel == null) {
					HRunJobCustomizer.this.createPopupPanel();
				}
				else {
					HRunJobCustomizer.this._oJobSetupHelpPopPanel.show();
				}
			}
			
		});
		oBtn.addStyleName("jobSetupBtn");
		oHorizPanel.add(oBtn);
		_oLayoutGrid.setWidget(row, col, oHorizPanel);	
		col++;
		_oLayoutGrid.setWidget(row, col, _oJobTypeField);
		this._oJobTypeField.setVisibleLength(48);
		
		//Row ---------------------------------------------------------------------
		row++;
		col = 0;
		_oLayoutGrid.setText(row, col, "Job Name");
		col++;
		_oLayoutGrid.setWidget(row, col, _oJobNameField);
		
		//Row ---------------------------------------------------------------------
		row++;
		col = 0;
		_oLayoutGrid.setText(row, col, "Allow only one Hadoop instance at a time to run");
		col++;
		_oLayoutGrid.setWidget(row, col, _oOneJobAtTimeCheck);
		
		//Initialize from the serialized input bean
		_oJobTrackerURLField.setText(_oMyInputBean.getJobTrackerURL());
		// The bean holds ports as ints, so a default of 0 appears as "0". That text passes the
		// empty check in onSaveInputBean and parses back to 0.
		_oJobTrackerPortField.setText(String.valueOf(_oMyInputBean.getJobTrackerPort()));
		_oFsDefaultNameField.setText(_oMyInputBean.getFsDefaultNameURL());
		_oFsDefaultNamePortField.setText(String.valueOf(_oMyInputBean.getFsDefaultNamePort()));
		_oJobTrackerAdminURLField.setText(_oMyInputBean.getJobTrackerAdminURL());
		_oJobNameField.setText(_oMyInputBean.getJobName());
		_oJobTypeField.setText(this._oMyInputBean.getCustomHadoopSetupClass());
		
		// The checkbox starts unchecked and is only ticked when the bean flag is true.
		if (_oMyInputBean.isAllowOneJobAtTime()) {
			_oOneJobAtTimeCheck.setValue(true);
		}
		
		// The fetch is asynchronous, so this callback runs after the table is complete.
		// getRowCount then returns the next free row, which is 7 for the layout above.
		FetchAppCookieCallback oFetchCallback = new FetchAppCookieCallback() {
			public void onFetchAppCookieSuccess(AppCookie oAppCookie) {
				
				//Fetch current values in cookie
				String sJtID = oAppCookie.getCookie("jtid");
				String sID   = oAppCookie.getCookie("id");
				
				int iRow = HRunJobCustomizer.this._oLayoutGrid.getRowCount();
				HRunJobCustomizer.this._oLayoutGrid.setText(iRow, 0, "Last Hadoop job run ID details");
				
				TextBox oText = new TextBox();
				// Disabled because the box only displays the IDs; onSaveInputBean never reads it.
				oText.setEnabled(false);
				oText.setVisibleLength(32);
				oText.setText("jtid=" + sJtID + "  |  id=" + sID);
				HRunJobCustomizer.this.getMainPanel().add(oText);
				HRunJobCustomizer.this._oLayoutGrid.setWidget(iRow, 1, oText);
			}
			
			public void onFailure(Throwable thrown) {
				// On failure the user sees an alert and no run-ID row is added to the table.
				Window.alert("Problem fetching AppCookie");
			}
		};
		
		// Issued last, so the table already has all its rows by the time the callback can append
		// one.
		this.getContext().fetchAppCookie(oFetchCallback);
	}

	
	/**
	 * Fields are checked in display order. Each required field fails when it is null or only
	 * whitespace. On the first failure the method shows an alert, calls returnFailure and returns.
	 * Fields accepted before that point have already been written into the bean. For example, a
	 * JobTracker port of "80a" fails after the JobTracker URL has been stored.
	 */
	public void onSaveInputBean(final SuccessFailCallback callbackIn) {
        //try/catch block for general exceptions
		try {
			
			//Validate
			if (_oJobTrackerURLField.getText() == null || _oJobTrackerURLField.getText().trim().equals("")) {
				Window.alert("Error: No mapred.job.tracker URL specified");
				callbackIn.returnFailure();
				return;
			}
			
			// The value is stored exactly as typed; the trim is only used for the emptiness test.
			_oMyInputBean.setJobTrackerURL(_oJobTrackerURLField.getText());
			
			//Validate
			if (_oJobTrackerPortField.getText() == null || _oJobTrackerPortField.getText().trim().equals("")) {
				Window.alert("Error: No mapred.job.tracker port specified");
				callbackIn.returnFailure();
				return;
			}
			
			//Assign
			int iJobTrackerPort = 0;
			String sJobTrackerPort = _oJobTrackerPortField.getText();
			// The emptiness test trims but parseInt does not. An entry such as " 8021" passes the
			// first check and then fails here as "not a number". Values outside the int range also
			// fail here.
			try {
				iJobTrackerPort = Integer.parseInt(sJobTrackerPort);
			}
			catch (NumberFormatException eExceptIn) {
				Window.alert("Error: mapred.job.tracker port not a number");
				callbackIn.returnFailure();
				return;
			}
			_oMyInputBean.setJobTrackerPort(iJobTrackerPort);
			
			//Admin URL optional
			if (_oJobTrackerAdminURLField.getText() != null && !_oJobTrackerAdminURLField.getText().trim().equals("")) {
				_oMyInputBean.setJobTrackerAdminURL(_oJobTrackerAdminURLField.getText());
			}
			else {
				_oMyInputBean.setJobTrackerAdminURL("");
			}
			
			//Validate
			if (_oFsDefaultNameField.getText() == null || _oFsDefaultNameField.getText().trim().equals("")) {
				Window.alert("Error: No fs.default.name specified");
				callbackIn.returnFailure();
				return;
			}
			
			_oMyInputBean.setFsDefaultNameURL(_oFsDefaultNameField.getText());
			
			//Validate
			if (_oFsDefaultNamePortField.getText() == null || _oFsDefaultNamePortField.getText().trim().equals("")) {
				Window.alert("Error: No fs.default.name port specified");
				callbackIn.returnFailure();
				return;
			}
			
			//Assign
			int iFsDefaultNamePort = 0;
			String sFsDefaultNamePort = _oFsDefaultNamePortField.getText();
			// Same rule as the JobTracker port: surrounding spaces or values outside the int range
			// fail the parse and stop the save at this point.
			try {
				iFsDefaultNamePort = Integer.parseInt(sFsDefaultNamePort);
			}
			catch (NumberFormatException eExceptIn) {
				Window.alert("Error: fs.default.name port not a number");
				callbackIn.returnFailure();
				return;
			}
			_oMyInputBean.setFsDefaultNamePort(iFsDefaultNamePort);
			
			if (_oJobNameField.getText() == null || _oJobNameField.getText().trim().equals("")) {
				Window.alert("Job name required");
				callbackIn.returnFailure();
				return;
			}
			
			_oMyInputBean.setJobName(_oJobNameField.getText());
			
			if (this._oJobTypeField.getText() == null || this._oJobTypeField.getText().trim().equals("")) {
				Window.alert("Custom Hadoop Job Setup Class is required");
				callbackIn.returnFailure();
				return;
			}
			
			this._oMyInputBean.setCustomHadoopSetupClass(this._oJobTypeField.getText());
			
			// Both branches write the flag, so unticking the box clears a true value stored
			// earlier.
			if (_oOneJobAtTimeCheck.getValue()) {
				_oMyInputBean.setAllowOneJobAtTime(true);
			}
			else {
				_oMyInputBean.setAllowOneJobAtTime(false);
			}
		    
			//Signal success
		    callbackIn.returnSuccess();
		}
		catch (Throwable eExceptIn) {
			// Any unexpected runtime error, such as a null bean when buildUI has not run, becomes
			// a failure result without an alert instead of propagating to the caller.
			callbackIn.returnFailure();
		}
	}
	
	/**
	 * The help text shown by the setup-class "?" button, in an auto-hiding popup.
	 */
	private static class MyPopup extends PopupPanel {
        // PopupPanel's constructor takes 'auto-hide' as its boolean parameter.
        // If this is set, the panel closes itself automatically when the user
        // clicks outside of it.
        public MyPopup() {
            super(true);
    
            // PopupPanel is a SimplePanel, so you have to set it's widget property to
            // whatever you want its contents to be.
            VerticalPanel oVert = new VerticalPanel();
            setWidget(oVert);
            oVert.add(new Label("You can construct any type of Hadoop job you like by implementing " +
            		"the JobSetupInf interface. This Tasklet is capable of running any Hadoop Job and tracking " +
            		"its progress as the Hadoop job runs. This interface allows you to customize " +
            		"and construct your Hadoop job. The Tasklet does the rest. Package " +
            		"the code and include the JAR file with your implementation in the SFB lib directory. " +
            		"Then enter the name of the java class in this text property field so that the Tasklet knows how " +
            		"to reference and instantiate your custom code. " +
            		"For reference, the well known WordCount Haddop example is implemented by default, " +
            		"but you can implement and your own Hadoop job by simply including the necessary JAR " +
            		"file(s) in the SFB lib directory that makes up this Tasklet."));
        }
    }
	
	/**
	 * Stores the popup in the field so later clicks reuse it. setPopupPositionAndShow measures the
	 * popup before the callback places it. For a 1200x900 window and a 300x300 popup, the popup is
	 * placed at left (1200-300)/3 = 300 and top (900-300)/3 = 200.
	 */
	private void createPopupPanel() {
		
		this._oJobSetupHelpPopPanel = new MyPopup();
		this._oJobSetupHelpPopPanel.show();
	    this._oJobSetupHelpPopPanel.setPopupPositionAndShow(new PopupPanel.PositionCallback() {
	        public void setPosition(int offsetWidth, int offsetHeight) {
	            // Centers popup in upper 3rd of the screen
	            int iLeft = (Window.getClientWidth() - offsetWidth) / 3;
	            int iTop  = (Window.getClientHeight() - offsetHeight) / 3;
	            HRunJobCustomizer.this._oJobSetupHelpPopPanel.setPopupPosition(iLeft, iTop);
	        }
	    });
	}
}
