/*
 * Contracts for menu views bound to a MenuBuilder, and for item views bound to one MenuItemImpl
 * together with a menu type.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public interface MenuView {
    void initialize(MenuBuilder menu);
    
    interface ItemView {
        void initialize(MenuItemImpl itemData, int menuType);
        
        MenuItemImpl getItemData();
        
        boolean prefersCondensedTitle();
    }
}
