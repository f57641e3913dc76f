/*
 * Builds six in-memory tables of comma-separated strings, one per device kind (TV, DVD, set-top
 * box, fans, projector, air), and answers index-based lookups on them. The constructor fills each
 * table once, so every getter afterwards only reads what construction produced. For each kind
 * there are three accessors: one parses the leading field of an entry as a count, one returns a
 * single numeric field of an entry, and one hands out the whole list.
 */
package et.song.data;

import java.util.ArrayList;
import java.util.List;

public class KnownLib {
	private KnowLib_TV knowlib_tv;
	private KnowLib_DVD knowlib_dvd;
	private KnowLib_Fans knowlib_fans;
	private KnowLib_PJT knowlib_pjt;
	private KnowLib_STB knowlib_stb;
	private KnowLib_Air knowlib_air;
	private List<String> mTVList;
	private List<String> mDVDList;
	private List<String> mSTBList;
	private List<String> mFansList;
	private List<String> mPJTList;
	private List<String> mAirList;
	/**
	 * For each kind, the *_value() call runs before getList() on the same helper. The list that
	 * getList() returns then replaces the empty ArrayList assigned just above.
	 */
	public KnownLib()
	{
		knowlib_tv = null;
		knowlib_dvd = null;
		knowlib_fans = null;
		knowlib_pjt = null;
		knowlib_stb = null;
		knowlib_air = null;
		mTVList = new ArrayList<String>();
		mDVDList = new ArrayList<String>();
		mSTBList = new ArrayList<String>();
		mFansList = new ArrayList<String>();
		mPJTList = new ArrayList<String>();
		mAirList = new ArrayList<String>();
		knowlib_tv = new KnowLib_TV();
		knowlib_dvd = new KnowLib_DVD();
		knowlib_fans = new KnowLib_Fans();
		knowlib_pjt = new KnowLib_PJT();
		knowlib_stb = new KnowLib_STB();
		knowlib_air = new KnowLib_Air();
		knowlib_tv.tv_value();
		knowlib_dvd.dvd_value();
		knowlib_stb.stb_value();
		knowlib_fans.fans_value();
		knowlib_pjt.pjt_value();
		knowlib_air.air_value();
		mAirList=knowlib_air.getList();
		mTVList=knowlib_tv.getList();
		mDVDList=knowlib_dvd.getList();
		mSTBList=knowlib_stb.getList();
		mFansList=knowlib_fans.getList();
		mPJTList=knowlib_pjt.getList();
	}
	/**
	 * Parses the text before the first comma of entry _index. For an entry such as "12,34,56" the
	 * result is 12. An entry with no comma makes indexOf return -1, and substring then throws.
	 */
	public int GetTVCount(int _index)
	{
		String value = null;
		try
		{
			value = mTVList.get(_index);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return Integer.parseInt(value.substring(0,value.indexOf(",")));
	}
	/**
	 * Returns the field itself, not a copy, so changes made by a caller show up in later lookups.
	 */
	public  List<String> GetTV()
	{
		return mTVList;
	}
	/**
	 * Splits entry index on commas and parses field num, counting from 0. For "12,34,56" with num
	 * 2 it returns 56. A bad index, a missing field or non-numeric text is printed and gives 0, so
	 * 0 cannot be told apart from a stored zero.
	 */
	public int getTvnum(int index,int num) //取code
	{
		int number = 0;
		try {
			String[] codenum = mTVList.get(index).split(",");
			number = Integer.parseInt(codenum[num]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	/**
	 * Same leading-field parse as GetTVCount, applied to the DVD table.
	 */
	public int GetDVDCount(int _index)
	{
		String value = null;
		try
		{
			value = mDVDList.get(_index);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return Integer.parseInt(value.substring(0,value.indexOf(",")));
	}
	public  List<String> GetDVD()
	{
		return mDVDList;
	}
	/**
	 * Same field lookup as getTvnum on the DVD table, returning 0 on any failure.
	 */
	public int getDVDnum(int index,int num) //取code
	{
		
		int number = 0;
		try {
			String[] codenum = mDVDList.get(index).split(",");
			number = Integer.parseInt(codenum[num]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	public int GetSTBCount(int _index)
	{
		String value = null;
		try
		{
			value = mSTBList.get(_index);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return Integer.parseInt(value.substring(0,value.indexOf(",")));
	}
	public  List<String> GetSTB()
	{
		return mSTBList;
	}
	public int getSTBnum(int index,int num) //取code
	{
		int number = 0;
		try {
			String[] codenum = mSTBList.get(index).split(",");
			number = Integer.parseInt(codenum[num]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	public int GetFansCount(int _index)
	{
		String value = null;
		try
		{
			value = mFansList.get(_index);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return Integer.parseInt(value.substring(0,value.indexOf(",")));
	}
	public  List<String> GetFans()
	{
		return mFansList;
	}
	public int getFansnum(int index,int num) //取code
	{
		
		int number = 0;
		try {
			String[] codenum = mFansList.get(index).split(",");
			number = Integer.parseInt(codenum[num]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	public int GetPJTCount(int _index)
	{
		String value = null;
		try
		{
			value = mPJTList.get(_index);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return Integer.parseInt(value.substring(0,value.indexOf(",")));
	}
	public  List<String> GetPJT()
	{
		return mPJTList;
	}
	public int getPJTnum(int index,int num) //取code
	{
		
		int number = 0;
		try {
			String[] codenum = mPJTList.get(index).split(",");
			number = Integer.parseInt(codenum[num]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	public int GetAirCount(int _index)
	{
		String value = null;
		try
		{
			value = mAirList.get(_index);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return Integer.parseInt(value.substring(0,value.indexOf(",")));
	}
	public  List<String> GetAIR()
	{
		return mAirList;
	}
	public int getAIRnum(int index,int num) //取code
	{
		
		int number = 0;
		try {
			String[] codenum = mAirList.get(index).split(",");
			number = Integer.parseInt(codenum[num]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
}
