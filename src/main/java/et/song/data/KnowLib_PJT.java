package et.song.data;

import et.song.value.InsertBrand;

// Code locations of the projector brands (placeholders, see KnowLibBase), by InsertBrand.pjt.
public class KnowLib_PJT extends KnowLibBase {

	public void pjt_value() {
		fill(InsertBrand.pjt);
	}
}
