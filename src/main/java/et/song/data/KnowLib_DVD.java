package et.song.data;

import et.song.value.InsertBrand;

// Code locations of the DVD brands (placeholders, see KnowLibBase), by InsertBrand.dvd.
public class KnowLib_DVD extends KnowLibBase {

	public void dvd_value() {
		fill(InsertBrand.dvd);
	}
}
