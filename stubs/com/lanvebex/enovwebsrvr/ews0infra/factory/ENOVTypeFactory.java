// Stand-in for the portal's data server: its type engine, which makes new objects of any web type.
package com.lanvebex.enovwebsrvr.ews0infra.factory;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;

public class ENOVTypeFactory {

    private static final ENOVITypeModel TYPE_ENGINE = new ENOVITypeModel() {
        public ENOVIDataObject createInstance(String webType) {
            return null == webType ? null : new ENOVDataObject(webType);
        }
    };

    public static ENOVITypeModel getTypeEngine(ENOVLogonToken token) {
        return TYPE_ENGINE;
    }
}
