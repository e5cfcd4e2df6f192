// Stand-in for SmallChart (com.idtk.smallchart), not the real library:
// only the members this app calls, written from its callers.
package com.idtk.smallchart.interfaces.iData;

import java.util.ArrayList;

/** One radar series: a value per spoke, its colour and its line width (px). */
public interface IRadarData {

    ArrayList<Float> getValue();

    int getColor();

    float getPaintWidth();
}
