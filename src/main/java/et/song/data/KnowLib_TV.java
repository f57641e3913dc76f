package et.song.data;

import et.song.value.InsertBrand;

// Code locations of the TV brands (placeholders, see KnowLibBase), by InsertBrand.tv.
public class KnowLib_TV extends KnowLibBase {

	public void tv_value() {
		fill(InsertBrand.tv);
	}
}
