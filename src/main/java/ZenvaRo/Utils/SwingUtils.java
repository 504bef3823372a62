/*
 * Selects or lists the tabs of a Swing JTabbedPane reached through an AccessibleContext, getting
 * the component from the component utilities of the bridge instance held in
 * UiPathBridgeImpl.theAccessBridge. The selector returns 1 when it finds a tab with a matching
 * title and 0 otherwise. The lister returns the titles in tab order, or null.
 */
package ZenvaRo.Utils;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.AccessibleUtils.AccessibleSelectionUtils;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.swing.JTabbedPane;

public class SwingUtils {

    private static UiPathLogger logger = UiPathLoggerManager.getLogger(); 

    
	/**
	 * The first tab whose title equals p_TabName exactly wins. A null name with at least one tab
	 * present throws inside the try, is logged, and gives 0.
	 */
	public static int setSelectedTabPageSwingJTabbedPane(AccessibleContext eAC, String p_TabName) {
		logger.trace("Start setSelectedTabPageSwingJTabbedPane");
		Component comp = getAccessibleComponentUtils().getComponentFromAccessibleContext(eAC);
        if (comp instanceof JTabbedPane){
        	try {
        		JTabbedPane tabbedPane  = (JTabbedPane) comp;
        	    for(int i=0;i<tabbedPane.getTabCount(); i++){
        	    	if(p_TabName.equals(tabbedPane.getTitleAt(i))) {
        	    		tabbedPane.setSelectedIndex(i);
        	    		getAccessibleSelectionUtils();
        	    		return 1;
        	    	}
        	    }	
        	}
            catch (Exception ex) {
            	logger.error("setSelectedTabPageSwingJTabbedPane ex: " + ex);
            	getAccessibleSelectionUtils();
            	return 0;
            }  
    	}
    	logger.trace("End setSelectedTabPageSwingJTabbedPane");      
    	getAccessibleSelectionUtils();
    	return 0;	
	}

	/**
	 * Returns null when the component is not a JTabbedPane or reading a title fails. A pane with
	 * no tabs gives an empty list.
	 */
	public static List getAllTabItemsFromSwingJTabbedPane(AccessibleContext eAC) {
		Component comp = getAccessibleComponentUtils().getComponentFromAccessibleContext(eAC);
        if (comp instanceof JTabbedPane){
           List <String> allTabText = new ArrayList<String>();
         	try {
         		JTabbedPane tabbedPane  = (JTabbedPane) comp; 
         	    for(int i=0;i<tabbedPane.getTabCount(); i++){
         	    	allTabText.add(tabbedPane.getTitleAt(i));
         	    }
          	    return allTabText;
            }
            catch (Exception ex) {
               logger.error("getAllTabItems: " + ex);
            }
        }   
		return null;
	}
	
	
	/**
	 * Every lookup goes through this static bridge instance, so if it is null these helpers throw
	 * a NullPointerException.
	 */
	private static UiPathBridgeImpl getAccessBridge() {
		return UiPathBridgeImpl.theAccessBridge;
	}
		
	private static AccessibleComponentUtils getAccessibleComponentUtils(){
		return getAccessBridge().getAccComponentUtils();
	}
	
	private static AccessibleSelectionUtils getAccessibleSelectionUtils(){
		return getAccessBridge().getAccSelectionUtils();
	}


}
