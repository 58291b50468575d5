/*
 * Runs scheduled report mailing on a background thread. After a startup pause, run loops: it
 * reloads the subscription schedule into scheduleList and passes the current hour to
 * runScheduledReport. That method mails each due entry and records the hour string it was sent
 * for. run then blocks in waitForNextInterval, whose returned hour drives the next pass. Failures
 * are counted and a success resets the count; the thread stops after MAX_ALLOWED_ERRORS
 * consecutive failures or once interrupted. When synch is enabled, the static initialized flag
 * makes the first pass a catch-up pass for reports whose scheduled time was missed.
 */
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class KFEmailWorker extends Thread 
{
   /**
    * Servlet used for logging, schedule-time strings and the synch setting; set once in the
    * constructor.
    */
   private KFEservlet servletMain;

   /**
    * Replaced on every loop pass with the result of loadProfiles, then read by index in
    * runScheduledReport, so it must be loaded before runScheduledReport is called.
    */
   public Vector        scheduleList     = null;
   /**
    * Source of schedule data, and where sent-report markers are written back through
    * updateScheduleEntry.
    */
   private KFEallSubscriptions      subscriptions    = null;
      
   /**
    * Static, so it is shared by all instances; it starts false and is set true at the end of the
    * first runScheduledReport pass, turning catch-up mode off for the rest of the process.
    */
   private static boolean initialized  = false;
   /**
    * Consecutive-failure limit for the main loop; any successful pass resets the count to zero.
    */
   public static final int MAX_ALLOWED_ERRORS = 100;
   /**
    * Milliseconds, used both for the startup pause and for the pause after an exception.
    */
   public static final int INITIAL_DELAY      = 15000;   

   //////////////////////////////////////////////////////////////
   public KFEmailWorker (KFEservlet servlet)
   {
       String METHOD_NAME = "[KFEmailWorker:KFEmailWorker] ";

       servletMain = servlet;
       servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");
       
       // Created once with a null second argument and reused for every pass of the loop.
       subscriptions = new KFEallSubscriptions (servlet, null);
   }

   ///////////////////////////////////////////
   public void run ()
   {
       String METHOD_NAME = "[KFEmailWorker:run] ";
       
       servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry:");

       GregorianCalendar calendar = new GregorianCalendar();
       // The hour is read once, before the startup pause; later passes use the hour returned by
       // waitForNextInterval instead.
       int currentHour = calendar.get (Calendar.HOUR_OF_DAY);
       
       int errors = 0;
       
       try
       {
           Thread.sleep (INITIAL_DELAY);
       }
       catch (InterruptedException e)
       {
           servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: "+e);   
           // An interrupt during the startup pause ends the thread before any report is processed.
           return;
       }

       servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entering loop. ");
       while (errors < MAX_ALLOWED_ERRORS && !Thread.currentThread().isInterrupted())     
       {
          try
          {
              // A null result counts as a failure; this branch does not sleep, so the next attempt
              // follows straight away.
              if ((scheduleList = subscriptions.loadProfiles (null, null)) != null)
              {
                  if (runScheduledReport (currentHour) == false)
                  {
                      servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: runScheduledReport failed");   
                      errors++;
                  }
                  else
                    {
                       errors = 0;
                       // Waiting happens only after a successful pass, and the hour read on waking
                       // is what the next pass matches against schedule entries.
                       currentHour = waitForNextInterval(KFEservlet.MailSchedulerInterval);
                    }       
              }
              else 
              {
                 servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: loadProfiles failed");   
                 errors++;
              }
          }
          catch (Exception e)
          {
              servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: "+e);   
              e.printStackTrace();
              errors++;
              try
              {
                  Thread.sleep (INITIAL_DELAY);
              }
              catch (InterruptedException ie)
              {
                  // Restoring the interrupt flag lets the while condition see it and leave the
                  // loop.
                  Thread.currentThread().interrupt();
              }
          }
       }                      
          
       servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: terminating thread.");
   }

   //////////////////////////////////////////////////////
   public int waitForNextInterval (int interval)
   {
       // Takes the interval in minutes, sleeps, and returns the hour of day read after waking.
       String METHOD_NAME = "[KFEmailWorker:waitForNextInterval] ";
       servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: interval="+interval);
       
       GregorianCalendar calendar = new GregorianCalendar();
       int hour;
       // Minutes are converted to milliseconds, e.g. an interval of 15 gives 900000.
       long seconds = (interval*60*1000);
       
       int minutes = calendar.get (Calendar.MINUTE);

        // Intervals of an hour or more subtract the minutes already past the hour
        // so the wake-up lines up with the top of the hour.
       
       if (interval < 60)
       {
           seconds = (interval*60*1000);
       }
       else
         {
           // Example: an interval of 60 at minute 20 gives (60-20)*60*1000 = 2400000 ms, 40
           // minutes, ending on the next hour; an interval of 120 at minute 20 sleeps 100 minutes.
           seconds = ((interval - minutes)*60*1000);    
         }
       
       servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "minutes="+minutes);
       // The logged figure is the wait divided by 1000, i.e. in seconds.
       servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Sleeping for "+(seconds/1000)+ " seconds.");

       try
       {
           Thread.sleep (seconds);
       }
       catch (InterruptedException e)
       {
           servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: "+e);   
           // The interrupt flag is set again so run's loop condition ends the thread; this method
           // still reads and returns the hour.
           Thread.currentThread().interrupt();
       }

       // Sleep is over, get new time
       
       calendar = new GregorianCalendar();
       // The hour is read after waking rather than computed, so it reflects the actual wake time.
       hour     = calendar.get (Calendar.HOUR_OF_DAY);
              
       servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Returning hour "+hour);   
       return (hour);
   }

   /////////////////////////////////////////////////////
   public boolean runScheduledReport (int hour)
   { 
       // Walks every entry in scheduleList and mails the ones due for the given hour. It then
       // writes currentHourStr back as each sent entry's last report marker, so the same hour is
       // not mailed twice. It always returns true; individual mail failures are only logged.
       String METHOD_NAME = "[KFEmailWorker:runScheduledReport] ";
       servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Entry: hour="+hour+" initialized="+initialized);

       KFEmail mail;
       
       KFEsubscriptionEntry listEntry;
       boolean sendReport               = false;
   
       // This string is both the value lastReportHour is compared with and the marker stored after
       // a send.
       String currentHourStr = servletMain.getScheduleReportsTime (hour);
       servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "currentHourStr "+currentHourStr);
       
       for (int idx = 0; idx < subscriptions.getScheduleListCount (scheduleList); ++idx)
       {
           listEntry = subscriptions.getScheduleData (scheduleList, idx);
           
           servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "["+idx+"] user="+listEntry.userName+" type="+listEntry.reportType+" hour="+listEntry.hour+" lastReportHour="+listEntry.lastReportHour+" email="+listEntry.email);
           
           sendReport = false;   // default unless we can do a catch processing
                    
           // While this first pass runs with synch enabled, the normal hour check below is not
           // used; entries are chosen only by the catch-up test.
           if (KFEservlet.Enable_Synch && (initialized == false))     // Catching procesing only happens the first time we run when synch is enabled
           {
              // If the last time we processed this user is prior to his current schedule time we send 
              // a report this time because we missed processing it.
              
              String scheduleHourStr = servletMain.getScheduleReportsTime (listEntry.hour);
              servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Comparing "+listEntry.lastReportHour+" TO " +scheduleHourStr);
              // Lexical compareTo: an entry qualifies when its marker sorts before its scheduled
              // time and that scheduled time sorts at or before the current time.
              if ((listEntry.lastReportHour.compareTo (scheduleHourStr) < 0) && (scheduleHourStr.compareTo (currentHourStr) <= 0))
              {
                  servletMain.debugLog(null, KFEservlet.KFE_DEBUG_STATE, METHOD_NAME, "Catch processing: user="+listEntry.userName);
                  sendReport = true;   
              }
           } 
           else if ((listEntry.hour == hour) && (listEntry.lastReportHour.compareTo (currentHourStr) != 0))
                 {
                    sendReport = true;
                }
                     
           if (sendReport)
           {
              mail = new KFEmail (servletMain, null);
              // On failure the entry is not updated, so it stays due on any later pass in the same
              // hour.
              if (mail.autoMail (listEntry.transName, listEntry.userName, listEntry.orgName, listEntry.reportType, listEntry.hour, listEntry.email, listEntry.textFormat))
              {
                  if (initialized == false)   // Catciup processing is only done once so we can simplify flow vs above assingment
                  {
                      currentHourStr  = servletMain.getScheduleReportsTime (hour);
                  }
                  // During catch-up the stored marker is the current time string, not the entry's
                  // own schedule time.
                  subscriptions.updateScheduleEntry (scheduleList, idx, listEntry.reportType, listEntry.hour, listEntry.userName, listEntry.orgName, 
                                                     listEntry.transName, listEntry.email, listEntry.textFormat, currentHourStr); 
              }
              else
                {
                   servletMain.debugLog(null, KFEservlet.KFE_DEBUG_ERROR, METHOD_NAME, "Error: mailing report to "+listEntry.email);
                }  
           }
       }

       // Set after the loop whatever the mail outcomes, so catch-up runs at most once per process.
       initialized = true;      // First pass will be catch up processing, if enabled
       return (true);
   }
}
