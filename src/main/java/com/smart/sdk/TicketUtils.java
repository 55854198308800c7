package com.smart.sdk;

import java.util.UUID;

/** Play tickets (the trace id of one play) and the client-IP check of the SDK parameters. */
public class TicketUtils {

    /** appNo, the time in ms and a random part, for example "-1-1718000000000-3f2a…". */
    public static String createTicket(int appNo) {
        return appNo + "-" + System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    /** A dotted IPv4 address: four numbers 0-255. */
    public static boolean isValidIp(String ip) {
        if (ip == null) {
            return false;
        }
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.matches("\\d+") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
