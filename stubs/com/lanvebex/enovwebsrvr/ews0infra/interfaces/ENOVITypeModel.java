// Stand-in for the portal's data server: its type engine.
package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

public interface ENOVITypeModel {

    /** A new, unstored object of webType; null for a null type. */
    ENOVIDataObject createInstance(String webType);
}
