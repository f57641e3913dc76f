package et.song.data;

import et.song.value.InsertBrand;

// Code locations of the set-top box brands (placeholders, see KnowLibBase), by InsertBrand.stb.
public class KnowLib_STB extends KnowLibBase {

	public void stb_value() {
		fill(InsertBrand.stb);
	}
}
