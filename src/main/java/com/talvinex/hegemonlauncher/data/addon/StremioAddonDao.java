/*
 * Declares the addon table's operations: two observers returning an l_2, one over every addon and
 * one over enabled addons only, and four writes (insert, update, enabled toggle, delete by id).
 * Each write takes a completion argument and returns an Object.
 */
package com.talvinex.hegemonlauncher.data.addon;

import M3.l_2;

import r9.c_2;

import t9.i_2;

public interface StremioAddonDao {
    public abstract l_2 observeAllAddons();
    
    public abstract l_2 observeEnabledAddons();
    
    public abstract java.lang.Object insertAddon(com.talvinex.hegemonlauncher.data.addon.StremioAddon addon, c_2 $completion);
    
    public abstract java.lang.Object updateAddon(com.talvinex.hegemonlauncher.data.addon.StremioAddon addon, i_2 $completion);
    
    public abstract java.lang.Object setAddonEnabled(java.lang.String id, c_2 $completion, boolean enabled);
    
    public abstract java.lang.Object deleteAddonById(java.lang.String id, c_2 $completion);
}
