package com.obvefen.core.api.ext;

import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.util.Log;

import java.lang.reflect.Field;

/**
 * 
 * ObveFen extensions for testing
 *
 */
public class ObveFenExtension
{ 
    private static final String TAG = "ObveFenExtension"; 
    private static ObveFenExtension instance;
    
    /**
     * Private constructor.
     */
    private ObveFenExtension() { } 
    
    /**
     * Gets singleton instance.
     *
     * @return {@link ObveFenExtension} instance object.
     */
    public static synchronized ObveFenExtension getInstance()
    {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (instance == null)
        {
            instance = new ObveFenExtension();            
        }
        
        return instance;
    }
    
    /**
     * Enable/disable connections to server with any SSL certificates.
     * 
     * <p/>
     * When the flag is <tt>true</tt>, the application can
     * run against SSL servers with any certificate status, e.g. Expired, Self-signed, etc.
     * 
     * @param val True, to allow Any SSL certificate; false, otherwise.
     * 
     */
    public void setAllowAllSSLCertificatesEnabled(boolean val) 
    {    
        // Delegates to the core singleton, so the setting applies to the whole process, not to
        // this object.
        SMPCore.getInstance().setAllowAllSSLCertificatesEnabled(val);
    }
    
    /**
     * Is application allowed to connect to any SSL server?
     * 
     * @return true if app can access an SSL connection to any server; false, otherwise
     * 
     */
    public boolean isAllowAllSSLCertificatesEnabled() 
    {
        return SMPCore.getInstance().isAllowAllSSLCertificatesEnabled();
    }
    
    
    /**
     * Set test flag
     * 
     * @param manager gamification manager, get or engage manager
     * @param flagName test flag name
     * @param val boolean value
     * 
     */  
    public void setTestFlag(BaseManager manager, String flagName, boolean val){
        try {
            Field field[] = manager.getClass().getDeclaredFields();
            for (Field f : field) {
                // Only the first declared field whose name starts with "_" and ends with
                // "Controller" is used, because the loop breaks after it. getDeclaredFields has no
                // fixed order, so a class with two such fields may yield either one.
                if(f.getName().matches("^_.*Controller$") ) {
                    f.setAccessible(true);
                    // If the matched field is not a BaseController, the cast throws
                    // ClassCastException, which the catch below logs.
                    BaseController controller = (BaseController)f.get(manager);  
                    f.setAccessible(false);
                    // getDeclaredField searches only the controller's own class, not its
                    // superclasses. The flag must be a boolean field, or setBoolean/getBoolean
                    // throws.
                    Field innerField =  controller.getClass().getDeclaredField(flagName); 
                    innerField.setAccessible(true); 
                    innerField.setBoolean(controller, val);
                    innerField.setAccessible(false);
                    break;
                }
            }
        } catch (Exception e) {
            // Every failure, including a missing controller or flag, is only logged, so the caller
            // gets no signal.
            Log.e(TAG, "Exception", e);
        }
    }
    
    /**
     * Get test flag
     * 
     * @param manager gamification manager, get or engage manager
     * @param flagName test flag name
     * 
     * @return boolean value
     * 
     */  
    public boolean getTestFlag(BaseManager manager, String flagName){
        // Stays false when nothing matches or a lookup fails, so a false result cannot tell an
        // error from an unset flag.
        boolean val = false;
        try {
            Field field[] = manager.getClass().getDeclaredFields();
            for (Field f : field) {
                if(f.getName().matches("^_.*Controller$") ) {
                    f.setAccessible(true);
                    BaseController controller = (BaseController)f.get(manager);  
                    f.setAccessible(false);
                    Field innerField =  controller.getClass().getDeclaredField(flagName); 
                    innerField.setAccessible(true); 
                    val = innerField.getBoolean(controller);
                    innerField.setAccessible(false);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return val;
    }
    
}
