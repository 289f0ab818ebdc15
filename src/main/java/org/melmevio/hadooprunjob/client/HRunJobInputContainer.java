/*
 * Shows the Hadoop connection settings of a run as a read-only table for the runtime viewer's
 * first tab. All the work happens in the constructor. It adds a spacer and a bordered table with a
 * header row, a JobTracker host:port row and an HDFS host:port row, fills the boxes from the input
 * bean, then disables them. Nothing here writes text back into the bean.
 */
package org.melmevio.hadooprunjob.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * Package-private; the runtime viewer builds one of these for each viewer it constructs.
 */
class HRunJobInputContainer extends VerticalPanel {

	//Member variables
	private TextBox _oJobTrackerURLField = new TextBox();
	private TextBox _oJobTrackerPortField = new TextBox();
	private TextBox _oFsDefaultNameField = new TextBox();
	private TextBox _oFsDefaultNamePortField = new TextBox();
	PopupPanel _oJobSetupHelpPopPanel = null;
	/**
	 * Replaced by a new FlexTable in the constructor before the table is added to this panel.
	 */
	private FlexTable _oLayoutGrid = new FlexTable();
	private HRunJobInput _oMyInputBean = null;
	
	
	/**
	 * The bean must be an HRunJobInput or the cast throws ClassCastException. The layout is: row 0
	 * header spanning both columns, row 1 JobTracker, row 2 HDFS.
	 */
	public HRunJobInputContainer(IsSerializable oBeanIn) {

		//Local vars
		int row = 0;
		int col = 0;
		HorizontalPanel oHorizPanel = null;
		Label oInfoLabel = null;
		
		//Initialize
		_oMyInputBean = (HRunJobInput)oBeanIn;
		
		//Vertical spacer above the table; its height has to be set explicitly
		VerticalPanel oVSpacerPanel = new VerticalPanel();
		oVSpacerPanel.setHeight("20");
		oVSpacerPanel.add(new Label(" "));
		//Add it to my master panel
		this.add(oVSpacerPanel);
		
		//Init
		this._oLayoutGrid = new FlexTable();
		this._oLayoutGrid.setCellPadding(4);
		this._oLayoutGrid.setCellSpacing(0);
		this._oLayoutGrid.setBorderWidth(1);
		this.add(this._oLayoutGrid);
		
		//Add this style and access via CSS to control weblet's look and feel
		_oLayoutGrid.setStylePrimaryName("configTable");
		
		//Header row --------------------------------------------------------
		oInfoLabel = new Label("Properties used by Hadoop Job");
		oInfoLabel.addStyleName("header");
		oInfoLabel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		_oLayoutGrid.setWidget(row, col, oInfoLabel);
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
		_oJobTrackerPortField.setVisibleLength(4);
		// Unlike the customizer form, this container has no admin URL row, so the HDFS row follows
		// the JobTracker row directly.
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
		
		//Initialize from the serialized input bean
		_oJobTrackerURLField.setText(_oMyInputBean.getJobTrackerURL());
		// Ports are ints in the bean, so an unset port appears as "0" rather than as an empty box.
		_oJobTrackerPortField.setText(String.valueOf(_oMyInputBean.getJobTrackerPort()));
		_oFsDefaultNameField.setText(_oMyInputBean.getFsDefaultNameURL());
		_oFsDefaultNamePortField.setText(String.valueOf(_oMyInputBean.getFsDefaultNamePort()));
		
		//Hadoop config info is not alterable from the Run Job tab.
		_oJobTrackerURLField.setEnabled(false);
		_oJobTrackerPortField.setEnabled(false);
		_oFsDefaultNameField.setEnabled(false);
		_oFsDefaultNamePortField.setEnabled(false);
	}
}
