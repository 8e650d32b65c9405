/*
 * Shared base of both wizard pages; on finish it opens a PDPFrame from the accumulated answer map
 * and reference object.
 */
package bio301.goutil.gobu.plugins.special.multiview;

import bio301.graphics.gui.SimpleWIP;

import java.util.Map;

abstract class PdpWipBasic extends SimpleWIP {
    public PdpWipBasic(String title, Map ansMap, Object refObj) {
        super(title, ansMap, refObj);
    }

    public void finishClicked() {
        new PDPFrame(ansMap, refObj);
    }
}
