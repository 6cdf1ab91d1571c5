// Stand-in for the logging library's log event.
package com.blackbox.plog.pLogs.events;

public class LogEvents {}
