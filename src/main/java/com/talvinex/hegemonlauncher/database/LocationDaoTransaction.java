/*
 * Wraps one location DAO call so it can be invoked later. The argument is cast to V3.a_2 before
 * the switch. Kind 0 then calls LocationDao_Impl.saveLocationInConnection and any other kind calls
 * updateLocationInConnection. Both branches return n9.z_2.a instead of the callee's result.
 */
package com.talvinex.hegemonlauncher.database;

import com.talvinex.hegemonlauncher.model.weather.Location;

public final class LocationDaoTransaction implements B9.c_2 {
    public final int kind;
    public final LocationDao_Impl dao;
    public final Location location;

    public LocationDaoTransaction(LocationDao_Impl locationDao_Impl, Location location, int kind) {
        this.kind = kind;
        this.dao = locationDao_Impl;
        this.location = location;
    }

    @Override
    public final Object invoke(Object maybeConnectable) {
        int kind = this.kind;
        V3.a_2 connection = (V3.a_2) maybeConnectable;
        switch (kind) {
            case 0:
                LocationDao_Impl.saveLocationInConnection(dao, location, connection);
                return n9.z_2.a;
            default:
                LocationDao_Impl.updateLocationInConnection(dao, location, connection);
                return n9.z_2.a;
        }
    }
}
