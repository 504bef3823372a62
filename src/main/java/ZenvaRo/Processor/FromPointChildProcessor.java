package ZenvaRo.Processor;

import ZenvaRo.AccessibleUtils.AccessibleComponentUtils;
import ZenvaRo.AccessibleUtils.AccessibleContextUtils;
import ZenvaRo.CustomAccessible.CustomTranslator;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;

/** 
 *  The processor class that looks for the accessible context under a given screen point.
 *  
 */
public class FromPointChildProcessor implements IChildProcessor {
	private Point pt;
	
	private AccessibleContext accResult;
	private UiPathLogger logger = UiPathLoggerManager.getLogger();

	public FromPointChildProcessor(Point loc) {
		pt = loc;
	}
	
	public AccessibleContext getResult() {
		return accResult;
	}
	
	/**
	 * Checks whether the point lies inside the given accessible context and records it as the
	 * current result when it does, or when it is a selected page tab.
	 * 
	 * @param child the accessible context to check
	 * @return 1 to stop the search, 0 to continue it
	 */
	@Override
	public int process(AccessibleContext child) {
        if (child != null) {
	        Rectangle r = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(child);
	        if (r != null && r.contains(pt)) {
    			if (isIllegalContext(child)) {
                    logger.trace("getChildFromPoint: possibly skipped because isIllegalContext true" + child.getClass().toString());
                    accResult = child;
                    return CONTINUE;
                }    			
    			else {
                	accResult = child;
        			return STOP;
        		}
	        } else if (isPageTabSelectedCase(child)) {
	        	accResult = child;
	        	return CONTINUE;
	        }
        }
        return CONTINUE;
	}

	public boolean isPageTabSelectedCase(AccessibleContext acs) {
		// Returns false for tabs that are not selected and for every other role.
		if (acs.getAccessibleRole() == AccessibleRole.PAGE_TAB 
				&& getAccessibleContextUtils().hasAccessibleState(acs, AccessibleState.SELECTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/** This method checks whether the recently found accessible context should be skipped as a result.
	 * 
	 * @param acs The AccessibleContext 
	 * @return true if the context should be skipped, otherwise false 
	 */
	public boolean isIllegalContext(AccessibleContext acs) {
		try {
			if (acs == null) {
				return false;
			}
	      	
			AccessibleRole accessibleRole = acs.getAccessibleRole();
			
			// An empty layered pane is skipped; one with children is never skipped, whatever its
			// opacity.
			if (accessibleRole == AccessibleRole.LAYERED_PANE) {
				// Let's figure out if there are any children in the layered pane.
				int childrenCount = acs.getAccessibleChildrenCount();
				return (childrenCount == 0);
			}
			
			Component c = getAccessibleComponentUtils().getComponentFromAccessibleContext(acs);
			// Anything that is not a Container is never skipped, and neither are roles other than
			// PANEL and GLASS_PANE.
			if (!(c instanceof Container)) {
				// Non-Containers aren't worth checking as they're simple and 
				// aren't the scenario we're checking for
				return false;
			}
			
			Container acsCont = (Container) c;
			
			//Is this from JPanel with transparent background?
			if (accessibleRole == AccessibleRole.PANEL || accessibleRole == AccessibleRole.GLASS_PANE) {
				boolean isTransparent = !getAccessibleContextUtils().hasAccessibleState(acs, AccessibleState.OPAQUE);

		      	if (isTransparent) { 
		      		//check if there is any visible child or no child. In either cases, this should be rejected as result
		      		
			      	AccessibleComponent acsc = acs.getAccessibleComponent();
			      	if (acsc == null) {
			      		return false;
			      	}
			      	Point loc = acsc.getLocationOnScreen();
			      	if (loc == null) {
			      		return false;
			      	}
			      	// The screen point is turned into the panel's local coordinates, e.g. pt
			      	// (300,200) with the panel at (100,50) gives (200,150).
			      	Point p = new Point(pt);
		      		p.translate(loc.x*(-1), loc.y*(-1));
		      		
		      		if (acsc != null) {
		      			Accessible acc = acsc.getAccessibleAt(p);
		      			if (acc != null) {
		      				AccessibleContext ac = CustomTranslator.getAccessible(acc).getAccessibleContext();
			      			// If the panel's own getAccessibleAt reports a different child at the
			      			// point, that child is the better target, so the panel is kept.
			      			if (!ac.equals(acs)) {
			      				//that means acc != acs so we filter out
			      				return false;
			      			} else {
								// The panel reported itself, so each showing child component is
								// checked directly in its own coordinates; a hit means the panel
								// is not empty there and is kept.
								int max = acsCont.getComponentCount();
								for (int i=0; i<max; i++) {
									Component comp = acsCont.getComponent(i);
									if (comp != null) {
										if (comp.isShowing()) {
											Point compLocation = comp.getLocation();
											if (comp.contains(p.x - compLocation.x, p.y - compLocation.y)) {
												return false;
											}
										}
									}
								}
								
			      				return true;
			      			}
		      			} else { 
		      				// A transparent panel with nothing at the point is skipped so the
		      				// search can look past it.
		      				logger.info("isIllegalContext: No children, returning true");
			      			return true;
		      		    }
		      		} else {
		      			return false;
		      		}
			    } else {
			    	// An opaque panel is skipped only when it has no children at all
			    	return acsCont.getComponentCount() == 0 && acs.getAccessibleChildrenCount() == 0;
			    }
			} else {
				return false;
			}
		} catch(Throwable t) {
			logger.exception("isJPanelTransparentCase: exception", t);
			return false;
		}
	}

    public UiPathBridgeImpl getAccessBridge() {
        return UiPathBridgeImpl.theAccessBridge;
    }

    private AccessibleComponentUtils getAccessibleComponentUtils() {
        return getAccessBridge().getAccComponentUtils();
    }

    private AccessibleContextUtils getAccessibleContextUtils() {
        return getAccessBridge().getAccContextUtils();
    }
    
}
