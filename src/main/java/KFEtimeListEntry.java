//**************************************************************************
// Class KFEtimeListEntry
// One time range of the recent summary's "Select Time Range" list.
//**************************************************************************
class KFEtimeListEntry {

	public int index;
	public String startTime;
	public String endTime;

	public KFEtimeListEntry(int index, String startTime, String endTime)
	{
		this.index = index;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
