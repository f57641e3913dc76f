package et.song.data;

import et.song.value.InsertBrand;

// Code locations of the air conditioner brands (placeholders, see KnowLibBase), by InsertBrand.air.
public class KnowLib_Air extends KnowLibBase {

	public void air_value() {
		fill(InsertBrand.air);
	}
}
