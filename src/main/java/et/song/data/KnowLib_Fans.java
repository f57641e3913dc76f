package et.song.data;

import et.song.value.InsertBrand;

// Code locations of the fan brands (placeholders, see KnowLibBase), by InsertBrand.fans.
public class KnowLib_Fans extends KnowLibBase {

	public void fans_value() {
		fill(InsertBrand.fans);
	}
}
