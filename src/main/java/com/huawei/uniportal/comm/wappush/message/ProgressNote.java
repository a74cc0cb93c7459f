package com.huawei.uniportal.comm.wappush.message;

import java.util.Date;

/**
 * This class represents the PAP progress note.<br>
 * This is an optional part of the PAP Result Notification message, 
 * that the browser may include as part of the result notification if the push message requests a result notification.<br>
 * It contains information about the stage the push request reached before the error occurred in addition to the time and textual note
 */

public class ProgressNote 
{
	

	/**
	 * information about the state of the push when an error occurred
	 */
	private final String stage;
	
	/**
	 * time when the error happened
	 */
	private final Date time;
	
	/**
	 * textual note 
	 */
	private final String note;
	
	/*The string representation of the internal state of the class*/
	private String text = null;
	

	/**
	 * Constructor 
	 * @param processingStage
	 * @param stageOutputNote
	 * @param stageCompletionTime
	 */
	public ProgressNote(String processingStage, String stageOutputNote,Date stageCompletionTime)
	{
		// Only stage is required. Note and time may be null and then print as "null" in toString.
		if (null == processingStage || 0 == processingStage.trim().length())
			throw new IllegalArgumentException("processingStage attribute cannot be Null or empty");

		this.stage = processingStage;
		this.note = stageOutputNote;
		this.time = stageCompletionTime;		
	}

	/**
	 * @return Returns the note.
	 */
	public String getNote() {
		return note;
	}
	/**
	 * @return Returns the stage.
	 */
	public String getStage() {
		return stage;
	}
	/**
	 * @return Returns the time.
	 */
	public Date getTime() {
		return time;
	}
	
	/**
	 * The text is built once and cached. This is safe because every field is final, so the output
	 * never changes after construction.
	 */
	public String toString(){
		if(null== text){
			
			// The line separator depends on the platform, so the exact string differs between
			// systems.
			String line_separator = System.getProperty("line.separator");			
			StringBuffer outStr = new StringBuffer(64);
			outStr.append("PROGRESS-NOTE_BODY:{");
			outStr.append(line_separator);
			outStr.append("stage:");
			outStr.append(stage);
			outStr.append(line_separator);
			outStr.append("note:");
			outStr.append(note);
			outStr.append(line_separator);
			outStr.append("time:");
			outStr.append(time);
			outStr.append(" }");	
			
			text = outStr.toString();
		}
		return text;
	}
}
