/*
 * Parses an XML project description into model objects with a pull parser, working as a recursive
 * descent. Each parse method starts on its own element's start tag, reads events until that
 * element's end tag, and passes nested elements to another method that moves the same parser
 * forward. The chain runs parseXml or fetchXML, then parseXMLAndStoreIt, parseProjectXML,
 * parseRoomsXML, parseRoomXML, parseDevicesXML, and finally one method per device kind. Tag names
 * are lowercased before comparison, so matching ignores case. A failing method prints its
 * exception and returns null. parseRoomsXML also replaces the shared rooms field, and
 * parseXMLAndStoreIt clears parsingComplete once it reaches the end of the document.
 */
package com.lorrevia.app.canstsmarthome.utility;

import com.lorrevia.app.canstsmarthome.models.AirCondition;
import com.lorrevia.app.canstsmarthome.models.Curtain;
import com.lorrevia.app.canstsmarthome.models.Customize;
import com.lorrevia.app.canstsmarthome.models.Device;
import com.lorrevia.app.canstsmarthome.models.Dimmer;
import com.lorrevia.app.canstsmarthome.models.GroupAddress;
import com.lorrevia.app.canstsmarthome.models.HVAC;
import com.lorrevia.app.canstsmarthome.models.ManualScene;
import com.lorrevia.app.canstsmarthome.models.Music;
import com.lorrevia.app.canstsmarthome.models.Project;
import com.lorrevia.app.canstsmarthome.models.RGB;
import com.lorrevia.app.canstsmarthome.models.Room;
import com.lorrevia.app.canstsmarthome.models.Scene;
import com.lorrevia.app.canstsmarthome.models.SimpleLight;
import com.lorrevia.app.canstsmarthome.models.TV;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HandleXML {

    /**
     * Replaced by a new factory on every parseXml call and every fetchXML thread run, and used
     * only right after it is set.
     */
    private XmlPullParserFactory xmlFactoryObject;

    private String country = "county";
    private String temperature = "temperature";
    private String humidity = "humidity";
    private String pressure = "pressure";
    /**
     * Null unless the one-argument constructor set it. fetchXML reads it on its background thread
     * when that thread runs.
     */
    private String urlString = null;
    /**
     * Starts true and becomes false only when parseXMLAndStoreIt reaches END_DOCUMENT without an
     * exception, so false means a full parse finished. Being volatile, a change made on the
     * fetchXML thread is visible to other threads that poll this field.
     */
    public volatile boolean parsingComplete = true;

    /**
     * Holds the room list built by the most recent parseRoomsXML call. Before any parse it is the
     * empty list made by the constructor.
     */
    private ArrayList<Room> rooms;

    /**
     * Returns the field itself, not a copy. It is never null, because the field is only ever
     * assigned new lists.
     */
    public ArrayList<Room> getRooms() {
        return rooms;
    }

    public HandleXML() {
        // Starts with an empty list so getRooms has a non-null result before any parse runs.
        this.rooms=new ArrayList<Room>();
    }

    /**
     * For fetchXML, which downloads the document at this URL.
     */
    public HandleXML(String urlString) {
        this();
        this.urlString = urlString;
    }

    public Project parseXMLAndStoreIt(XmlPullParser myParser) {
        // Parses from the parser's current position to the end of the document. Each project start
        // tag is passed to parseProjectXML, so if there are several project elements the last one
        // wins. The result is null if there is no project element, or if an exception stops the
        // walk.
        int event;
        Project  project=null;
        try {
            // Reads the current event rather than calling next() first, because a fresh parser
            // sits on START_DOCUMENT and the first tag must not be skipped.
            event = myParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events. It is only dereferenced in the
                // START_TAG branch, where it is always set.
                String name = myParser.getName();

                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Lowercasing lets Project, PROJECT and project all match.
                        if (name.toLowerCase().equals("project") ) {
                           // parseProjectXML returns with the parser on the closing project tag,
                           // so the next() below moves past the whole element. Its child tags are
                           // therefore never seen by this loop.
                           project=parseProjectXML(myParser);
                        }


                        break;

                    case XmlPullParser.END_TAG:
                                break;
                }
                // next() throws on malformed XML. The catch below then skips the parsingComplete
                // update, so the flag stays true.
                event = myParser.next();
            }
            parsingComplete = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return project;
    }

    public  ArrayList<Room> parseRoomsXML(XmlPullParser myParser){
        // Must be called with the parser on the rooms start tag. It returns with the parser on the
        // matching end tag, so the caller's next() continues after the element. Any exception
        // makes it return null.
        int event;
        ArrayList<Room> rooms=null;
        try{
            event=myParser.getEventType();

            // The && short-circuits, so getName is only called on END_TAG events, where it is
            // never null. The loop therefore stops at the first closing rooms tag.
            while(!(event== XmlPullParser.END_TAG &&myParser.getName().toLowerCase().equals("rooms")) ){
                String name=myParser.getName();
                // Text events have no name. Only present names are lowercased, and START_TAG
                // events always have one.
                if(name!=null)
                name=name.toLowerCase();
                switch(event){
                    case  XmlPullParser.START_TAG:

                        if(name.equals("rooms")){
                            // The list exists only after the rooms start tag. Because this method
                            // starts on that tag, the list is created on the first iteration. The
                            // field getRooms returns gets the same list.
                            rooms=this.rooms=new ArrayList<>();

                        }
                        // parseRoomXML consumes everything up to the closing room tag, so each
                        // room's inner tags never reach this loop. Rooms are added in document
                        // order.
                        if(name.equals("room"))
                        {
                            rooms.add(parseRoomXML(myParser));
                        }

                        break;
                    case XmlPullParser.TEXT:

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // Moves past the current event, including the closing room tag left by
                // parseRoomXML.
                event=myParser.next();
            }

        }catch (Exception e){
            e.printStackTrace();
            // Only the return value is cleared. The field set at the rooms start tag keeps the
            // rooms that were added before the failure.
            rooms=null;
        }

        return rooms;

    }
    public  Room parseRoomXML(XmlPullParser myParser){
        // Must start on the room start tag and ends on its closing tag. It reads title as text and
        // icon and id as integers, then hands the devices element to parseDevicesXML. For example,
        // icon="3" id="12" gives icon 3 and id 12. A missing or non-numeric icon or id makes
        // parseInt throw, so the whole room comes back null.
        int event;
        Room room=null;
        try{
            event=myParser.getEventType();
            while(!(event== XmlPullParser.END_TAG &&myParser.getName().toLowerCase().equals("room")) ){
                String name=myParser.getName();
                if(name!=null)
                name=name.toLowerCase();
                switch(event){
                    case  XmlPullParser.START_TAG:
                        if(name.equals("room")){
                            room=new Room();
                            room.setTitle(myParser.getAttributeValue(null, "title"));
                            // icon is parsed before id. If icon fails, id is never read, and the
                            // catch below discards the room either way.
                            room.setIcon(Integer.parseInt(myParser.getAttributeValue(null, "icon")));
                            room.setId(Integer.parseInt(myParser.getAttributeValue(null, "id")));
                        }

                        if(name.equals("devices"))
                        {
                            // parseDevicesXML returns on the closing devices tag, so the device
                            // tags inside are handled there and not by this loop.
                            room.setDevices(parseDevicesXML(myParser));
                        }

                        if(name.equals("scene")){
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                // A failure inside this loop ends it at the catch, so the returned room is either
                // complete up to its closing tag or null.
                event=myParser.next();
            }
        }catch (Exception e){
            e.printStackTrace();
            room=null;
        }
        return room;
    }
    public  ArrayList<Device> parseDevicesXML(XmlPullParser myParser){
        // Dispatches each device tag inside devices to the matching parser and collects the
        // results in document order. Each device parser returns on its own closing tag, so the
        // next sibling is found by the following next() call. Tags not listed here add nothing,
        // but their children are still scanned by this loop. The list is null if any exception
        // escapes.
        int event;
        ArrayList<Device> devices=null;
        try
        {
            event=myParser.getEventType();
            while(!(event== XmlPullParser.END_TAG &&myParser.getName().toLowerCase().equals("devices")) ){
                String name=myParser.getName();
                if(name!=null)
                name=name.toLowerCase();
                switch (event){
                    case XmlPullParser.START_TAG:
                        // The list is created on the devices start tag that this method begins on,
                        // before any device tag can be added to it.
                        if(name.equals("devices")){
                            devices= new ArrayList<>();
                        }
                        //dimmable light
                        if(name.equals("dimmable")){
                            // The checks are independent ifs, not else-ifs, but a lowercased tag
                            // name can match at most one of them.
                            devices.add(parseDimmableLightXML(myParser));
                        }
                        //simple light
                        if(name.equals("simplelight")){
                            devices.add(parseSimpleLightXML(myParser));
                        }
                       //rgb light
                        if(name.equals("ledrgb")){
                            devices.add(parseRGBXML(myParser));
                        }
                        if(name.equals("tv")){
                            devices.add(parseTVXML(myParser));
                        }
                        if(name.equals("music")){
                            devices.add(parseMusicXML(myParser));
                        }
                        if(name.equals("aircondition")){
                            devices.add(parseAirConditionXML(myParser));
                        }
                        //curtain
                        if(name.equals("curtain")){
                            devices.add(parseCurtainXML(myParser));
                        }
                        //scene
                        if(name.equals("scene")){
                            // A scene element becomes a single Scene with one write address and
                            // one value.
                            devices.add(parseSceneXML(myParser));
                        }
                        if(name.equals("scenario")){
                            // A scenario element becomes a ManualScene holding a list of Customize
                            // entries. Its type is also set to Scene, so type alone does not tell
                            // the two kinds apart.
                            devices.add(parseSenarioXML(myParser));
                        }
                        //hvac
                        if(name.equals("hvac")){
                            devices.add(parseHvacXML(myParser));
                        }
                        break;
                    case XmlPullParser.TEXT:

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // Continues after the closing tag of whichever device parser ran last.
                event=myParser.next();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            devices=null;
        }
        return devices;
    }
    public Project parseProjectXML(XmlPullParser myParser) {
        // Must start on the project start tag. It reads the author attribute, passes config and
        // rooms to their own parsers, and fills createdate and lastmodify from the text read
        // before each of those closing tags. Any exception returns null, even after part of the
        // project was built.
        Project project=null;
        int event;
        // Holds the most recent text event. An element's value is the last text seen before its
        // closing tag, so an empty element such as createDate written as a self-closing tag gets
        // whatever text came before it, possibly the whitespace between tags.
        String text = null;
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("project"))) {
                String name = myParser.getName();
                if(name!=null)
                   name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("project")) {
                           project=new Project();
                            project.setAuthor(myParser.getAttributeValue(null, "author"));
                        }
                        if(name.equals("config")){
                            // Fills the project in place and returns on the closing config tag, so
                            // config children never reach the END_TAG checks below.
                            parseProjectConfig(myParser,project);
                        }
                        if(name.equals("rooms")){
                             // Also replaces the shared rooms field, so getRooms and the project's
                             // rooms end up as the same list.
                             project.setRooms(parseRoomsXML(myParser));
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Every text event, including whitespace between tags, overwrites text.
                        text = myParser.getText();
                        System.out.println("text: "+text);
                        break;

                    case XmlPullParser.END_TAG:

                        // Example: <lastModify>abc</lastModify> first sets text to abc at the TEXT
                        // event, then stores abc here at the closing tag.
                        if (name.equals("createdate")) {
                            project.setCreateDate(text);
                        }
                        if (name.equals("lastmodify")) {
                            project.setLastModify(text);
                        }

                        break;
                }
                // The loop ends at the closing project tag, and parseXMLAndStoreIt's next() moves
                // past it.
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            project=null;
        }
        return project;
    }
    public void parseProjectConfig(XmlPullParser myParser,Project project){
        // Returns nothing and writes into the project it is given. Must start on the config start
        // tag and ends on its closing tag. If an exception occurs, it is only printed, and the
        // project keeps the fields already set.
        int event;
        String text = null;
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("config"))) {
                String name = myParser.getName();
                if(name!=null)
                name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        break;
                    // The last text before a closing tag becomes that element's value. Ports are
                    // kept as strings, exactly as written.
                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                          // Element names are lowercased, so MulticastIp and multicastIP both
                          // reach this check.
                          if(name.equals("multicastip")){
                              project.setMulticastIp(text);
                          }
                          if(name.equals("tunnellingip")){
                              project.setTunnellingIp(text);
                          }
                          if(name.equals("tunnellingport")){
                              project.setTunnellingPort(text);
                          }
                          if(name.equals("multicastport")){
                              project.setMulticastPort(text);
                          }
                        break;
                }
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //hvac parser
    public HVAC parseHvacXML(XmlPullParser myParser) {
        // Must start on the hvac start tag and ends on its closing tag. Each known child gets a
        // new GroupAddress at its start tag, holding the dpt attribute. At its closing tag, that
        // address's value is set to the text read in between. A child whose closing tag arrives
        // without its start tag having been seen here would have no address to write to.
        HVAC hvac=null;
        int event;
        String text = null;
        // Becomes Chanel once a Chanel start tag is seen and is never reset. After that, every
        // HeatingControl and CoolingControl in this device goes to the Chanel fields, even one
        // that comes after the Chanel element closes.
        String section="";
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("hvac"))) {
                String name = myParser.getName();
                if(name!=null)
                    name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("hvac")) {
                            hvac=new HVAC();
                            hvac.setType("HVAC");
                            hvac.setTitle(myParser.getAttributeValue(null, "title"));
                            hvac.setCategory(myParser.getAttributeValue(null, "category"));
                            hvac.setId(Integer.parseInt(myParser.getAttributeValue(null, "id")));
                            hvac.setIcon(myParser.getAttributeValue(null, "icon"));

                        }
                        // Comparing against "Chanel".toLowerCase() works because name has already
                        // been lowercased above.
                        if(name.equals("Chanel".toLowerCase())){
                            section="Chanel";
                        }
                        if (name.equals("StatusFanManual".toLowerCase())) {
                            hvac.setStatusFanManual(new GroupAddress());
                            hvac.getStatusFanManual().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("SwitchOnOff".toLowerCase())) {
                            hvac.setSwitchOnOff(new GroupAddress());
                            hvac.getSwitchOnOff().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("TogglingToAutoMode".toLowerCase())) {
                            hvac.setTogglingToAutoMode(new GroupAddress());
                            hvac.getTogglingToAutoMode().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("StatusFanSpeed".toLowerCase())) {
                            hvac.setStatusFanSpeed(new GroupAddress());
                            hvac.getStatusFanSpeed().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("FanLevelHeating".toLowerCase())) {
                            hvac.setFanLevelHeating(new GroupAddress());
                            hvac.getFanLevelHeating().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("FanLevelCooling".toLowerCase())) {
                            hvac.setFanLevelCooling(new GroupAddress());
                            hvac.getFanLevelCooling().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        // The same tag name fills one of two fields depending on section. For
                        // example, HeatingControl inside Chanel sets ChanelHeatingControl, while
                        // one before Chanel sets HeatingControl.
                        if (name.equals("HeatingControl".toLowerCase())) {
                            if(section.equals("Chanel")){
                                hvac.setChanelHeatingControl(new GroupAddress());
                                hvac.getChanelHeatingControl().dpt=myParser.getAttributeValue(null,"dpt");
                            }
                            else {
                                hvac.setHeatingControl(new GroupAddress());
                                hvac.getHeatingControl().dpt=myParser.getAttributeValue(null,"dpt");
                            }

                        }
                        if (name.equals("CoolingControl".toLowerCase())) {
                            if(section.equals("Chanel")){
                                hvac.setChanelCoolingControl(new GroupAddress());
                                hvac.getChanelCoolingControl().dpt=myParser.getAttributeValue(null,"dpt");
                            }
                            else {
                                hvac.setCoolingControl(new GroupAddress());
                                hvac.getCoolingControl().dpt=myParser.getAttributeValue(null,"dpt");
                            }
                        }
                        if (name.equals("SetpointTemperature".toLowerCase())) {
                            hvac.setSetpointTemperature(new GroupAddress());
                            hvac.getSetpointTemperature().dpt=myParser.getAttributeValue(null,"dpt");
                            // getAttributeValue is called with the names exactly as written, since
                            // namespace processing is off. A missing DefaultValue just stores
                            // null.
                            hvac.getSetpointTemperature().defualtValue=myParser.getAttributeValue(null,"DefaultValue");
                            // Enable must be present, because calling equals on its null value
                            // throws and the whole HVAC parse returns null. Only the exact text on
                            // counts as enabled.
                            hvac.getSetpointTemperature().isEnable=myParser.getAttributeValue(null,"Enable").equals("on");
                        }
                        if (name.equals("StatusInputTemperature".toLowerCase())) {
                            hvac.setStatusInputTemperature(new GroupAddress());
                            hvac.getStatusInputTemperature().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("StatusCoolingControl".toLowerCase())) {
                            hvac.setStatusCoolingControl(new GroupAddress());
                            hvac.getStatusCoolingControl().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("StatusHeatingControl".toLowerCase())) {
                            hvac.setStatusHeatingControl(new GroupAddress());
                            hvac.getStatusHeatingControl().dpt=myParser.getAttributeValue(null,"dpt");
                        }

                        // A top-level ChanelCoolingControl element writes the same field that
                        // CoolingControl fills inside the Chanel section. Whichever comes later in
                        // the document wins.
                        if (name.equals("ChanelCoolingControl".toLowerCase())) {
                            hvac.setChanelCoolingControl(new GroupAddress());
                            hvac.getChanelCoolingControl().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("ChanelHeatingControl".toLowerCase())) {
                            hvac.setChanelHeatingControl(new GroupAddress());
                            hvac.getChanelHeatingControl().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("ComfortMode".toLowerCase())) {
                            hvac.setComfortMode(new GroupAddress());
                            hvac.getComfortMode().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("NightMode".toLowerCase())) {
                            hvac.setNightMode(new GroupAddress());
                            hvac.getNightMode().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("ProtectionMode".toLowerCase())) {
                            hvac.setProtectionMode(new GroupAddress());
                            hvac.getProtectionMode().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("StandbyMode".toLowerCase())) {
                            hvac.setStandbyMode(new GroupAddress());
                            hvac.getStandbyMode().dpt=myParser.getAttributeValue(null,"dpt");
                        }

                        System.out.println("start_tag: "+name);
                        break;
                    case XmlPullParser.TEXT:
                        // Keeps only the most recent text event, which the END_TAG branch then
                        // assigns to the element being closed.
                        text = myParser.getText();
                        System.out.println("text: "+text);
                        break;

                    case XmlPullParser.END_TAG:

                        if (name.equals("StatusFanManual".toLowerCase())) {
                            hvac.getStatusFanManual().value=text;
                        }
                        if (name.equals("SwitchOnOff".toLowerCase())) {
                            hvac.getSwitchOnOff().value=text;
                        }
                        if (name.equals("TogglingToAutoMode".toLowerCase())) {
                            hvac.getTogglingToAutoMode().value=text;
                        }
                        if (name.equals("StatusFanSpeed".toLowerCase())) {
                            hvac.getStatusFanSpeed().value=text;
                        }
                        if (name.equals("FanLevelHeating".toLowerCase())) {
                            hvac.getFanLevelHeating().value=text;
                        }
                        if (name.equals("FanLevelCooling".toLowerCase())) {
                            hvac.getFanLevelCooling().value=text;
                        }
                        // Uses the same section test as the start tag, so the value goes to the
                        // address that was created for this element.
                        if (name.equals("HeatingControl".toLowerCase())) {
                            if(section.equals("Chanel")){
                                hvac.getChanelHeatingControl().value=text;
                            }
                            else {
                                hvac.getHeatingControl().value=text;
                            }
                        }
                        if (name.equals("CoolingControl".toLowerCase())) {
                            if(section.equals("Chanel")){
                                hvac.getChanelCoolingControl().value=text;
                            }
                            else {
                                hvac.getCoolingControl().value=text;
                            }
                        }
                        // Only value is set here. dpt, defualtValue and isEnable were already set
                        // at the start tag.
                        if (name.equals("SetpointTemperature".toLowerCase())) {
                            hvac.getSetpointTemperature().value=text;
                        }
                        if (name.equals("StatusInputTemperature".toLowerCase())) {
                            hvac.getStatusInputTemperature().value=text;
                        }
                        if (name.equals("StatusCoolingControl".toLowerCase())) {
                            hvac.getStatusCoolingControl().value=text;
                        }
                        if (name.equals("StatusHeatingControl".toLowerCase())) {
                            hvac.getStatusHeatingControl().value=text;
                        }

                        if (name.equals("ChanelCoolingControl".toLowerCase())) {
                            hvac.getChanelCoolingControl().value=text;
                        }
                        if (name.equals("ChanelHeatingControl".toLowerCase())) {
                            hvac.getChanelHeatingControl().value=text;
                        }
                        if (name.equals("ComfortMode".toLowerCase())) {
                            hvac.getComfortMode().value=text;
                        }
                        if (name.equals("NightMode".toLowerCase())) {
                            hvac.getNightMode().value=text;
                        }
                        if (name.equals("ProtectionMode".toLowerCase())) {
                            hvac.getProtectionMode().value=text;
                        }
                        if (name.equals("StandbyMode".toLowerCase())) {
                            hvac.getStandbyMode().value=text;
                        }

                        break;
                }
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            hvac=null;
        }
        return hvac;
    }
    //rgb xml parser
    public RGB parseRGBXML(XmlPullParser myParser) {
        // Must start on the ledrgb start tag and ends on its closing tag. It reads the common
        // device attributes, then a read and a write GroupAddress for each of red, green and blue.
        // Each address gets its dpt at the start tag and its value from the enclosed text at the
        // closing tag.
        RGB rgb=null;
        int event;
        String text = null;
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("ledrgb"))) {
                String name = myParser.getName();
                if(name!=null)
                    name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("ledrgb")) {
                            rgb=new RGB();
                            rgb.setType("RGB");
                            rgb.setTitle(myParser.getAttributeValue(null, "title"));
                            rgb.setCategory(myParser.getAttributeValue(null, "category"));
                            // id must be numeric. Otherwise parseInt throws and the method returns
                            // null.
                            rgb.setId(Integer.parseInt(myParser.getAttributeValue(null, "id")));
                            rgb.setIcon(myParser.getAttributeValue(null, "icon"));

                        }
                        if (name.equals("redreadgroupaddress")) {
                            rgb.setReadRedGroupAddress(new GroupAddress());
                            rgb .getReadRedGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("redwritegroupaddress")) {
                            rgb.setRedWriteGroupAddress(new GroupAddress());
                            rgb .getRedWriteGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("greenreadgroupaddress")) {
                            rgb.setGreenReadGroupAddress(new GroupAddress());
                            rgb .getGreenReadGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("greenwritegroupaddress")) {
                            rgb.setGreenWriteGroupAddress(new GroupAddress());
                            rgb .getGreenWriteGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("bluereadgroupaddress")) {
                            rgb.setBlueReadGroupAddress(new GroupAddress());
                            rgb .getBlueReadGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("bluewritegroupaddress")) {
                            rgb.setBlueWriteGroupAddress(new GroupAddress());
                            rgb .getBlueWriteGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        System.out.println("start_tag: "+name);
                        break;
                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        System.out.println("text: "+text);
                        break;

                    case XmlPullParser.END_TAG:

                        // The address was created at this element's start tag, and text now holds
                        // the element's enclosed text.
                        if (name.equals("redreadgroupaddress")) {
                            rgb .getReadRedGroupAddress().value=text;
                        }
                        if (name.equals("redwritegroupaddress")) {
                            rgb.getRedWriteGroupAddress().value=text;
                        }
                        if (name.equals("greenreadgroupaddress")) {
                            rgb .getGreenReadGroupAddress().value=text;
                        }
                        if (name.equals("greenwritegroupaddress")) {
                            rgb.getGreenWriteGroupAddress().value=text;
                        }
                        if (name.equals("bluereadgroupaddress")) {
                            rgb .getBlueReadGroupAddress().value=text;
                        }
                        if (name.equals("bluewritegroupaddress")) {
                            rgb.getBlueWriteGroupAddress().value=text;
                        }

                        break;
                }
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            rgb=null;
        }
        return rgb;
    }
    //simple light xml parser
    public SimpleLight parseSimpleLightXML(XmlPullParser myParser) {
        // Must start on the simplelight start tag and ends on its closing tag. It fills one read
        // and one write GroupAddress, each with dpt from the start tag and value from the enclosed
        // text.
        SimpleLight simpleLight=null;
        int event;
        String text = null;
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("simplelight"))) {
                String name = myParser.getName();
                if(name!=null)
                    name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("simplelight")) {
                            simpleLight=new SimpleLight();
                            simpleLight.setType("SimpleLight");
                            simpleLight.setTitle(myParser.getAttributeValue(null, "title"));
                            simpleLight.setCategory(myParser.getAttributeValue(null, "category"));
                            simpleLight.setId(Integer.parseInt(myParser.getAttributeValue(null, "id")));
                            simpleLight.setIcon(myParser.getAttributeValue(null, "icon"));

                        }
                        // A repeated readgroupaddress element replaces the earlier address, so
                        // only the last one is kept.
                        if (name.equals("readgroupaddress")) {
                            simpleLight.setReadGroupAddress(new GroupAddress());
                            simpleLight .getReadGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("writegroupaddress")) {
                            simpleLight.setWriteGroupAddress(new GroupAddress());
                            simpleLight .getWriteGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        System.out.println("start_tag: "+name);
                        break;
                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        System.out.println("text: "+text);
                        break;

                    case XmlPullParser.END_TAG:

                        // text is the last text event before this closing tag, which is the
                        // address written inside the element.
                        if (name.equals("readgroupaddress")) {
                            simpleLight .getReadGroupAddress().value=text;
                        }
                        if (name.equals("writegroupaddress")) {
                            simpleLight.getWriteGroupAddress().value=text;
                        }


                        break;
                }
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            simpleLight=null;
        }
        return simpleLight;
    }
    //Dimmable xml parser
    public Dimmer parseDimmableLightXML(XmlPullParser myParser) {
        // Same structure as the simple light parser, but matched on the dimmable tag and producing
        // a Dimmer typed Dimmable.
        Dimmer dimmable=null;
        int event;
        String text = null;
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("dimmable"))) {
                String name = myParser.getName();
                if(name!=null)
                    name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("dimmable")) {
                            dimmable=new Dimmer();
                            dimmable.setType("Dimmable");
                            dimmable.setTitle(myParser.getAttributeValue(null, "title"));
                            dimmable.setCategory(myParser.getAttributeValue(null, "category"));
                            dimmable.setId(Integer.parseInt(myParser.getAttributeValue(null, "id")));
                            dimmable.setIcon(myParser.getAttributeValue(null, "icon"));

                        }
                        // readgroupaddress and writegroupaddress lookups are scoped to this
                        // element, because the loop stops at the closing dimmable tag.
                        if (name.equals("readgroupaddress")) {
                            dimmable.setReadGroupAddress(new GroupAddress());
                            dimmable .getReadGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("writegroupaddress")) {
                            dimmable.setWriteGroupAddress(new GroupAddress());
                            dimmable .getWriteGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        System.out.println("start_tag: "+name);
                        break;
                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        System.out.println("text: "+text);
                        break;

                    case XmlPullParser.END_TAG:

                        if (name.equals("readgroupaddress")) {
                            dimmable .getReadGroupAddress().value=text;
                        }
                        if (name.equals("writegroupaddress")) {
                            dimmable.getWriteGroupAddress().value=text;
                        }


                        break;
                }
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            dimmable=null;
        }
        return dimmable;
    }
    //music
    public Music parseMusicXML(XmlPullParser myParser) {
        // Must start on the music start tag and ends on its closing tag. It fills one write
        // address and a set of integer fields, each read from the text of a child element at its
        // closing tag.
        Music music=null;
        int event;
        String text = null;
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("music"))) {
                String name = myParser.getName();
                if(name!=null)
                    name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("music")) {
                            music=new Music();
                            music.setType("Music");
                            music.setTitle(myParser.getAttributeValue(null, "title"));
                            music.setCategory(myParser.getAttributeValue(null, "category"));
                            music.setId(Integer.parseInt(myParser.getAttributeValue(null, "id")));
                            music.setIcon(myParser.getAttributeValue(null, "icon"));

                        }

                        if (name.equals("writegroupaddress")) {
                            music.setWriteGroupAddress(new GroupAddress());
                            music .getWriteGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        System.out.println("start_tag: "+name);
                        break;
                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        System.out.println("text: "+text);
                        break;

                    case XmlPullParser.END_TAG:

                        if (name.equals("writegroupaddress")) {
                            music.getWriteGroupAddress().value=text;
                        }
                        // Non-numeric text throws inside this inner try, and the empty catch drops
                        // it. The field keeps its previous value and the rest of the device still
                        // parses. For example, <play>5</play> calls setPlay(5), while
                        // <play>x</play> leaves play unchanged.
                        try {
                            if (name.equals("on")) {
                                music.setOn(Integer.parseInt(text));
                            }
                            if (name.equals("off")) {
                                music.setOff(Integer.parseInt(text));
                            }
                            if (name.equals("play")) {
                                music.setPlay(Integer.parseInt(text));
                            }
                            if (name.equals("forward")) {
                                music.setForward(Integer.parseInt(text));
                            }
                            if (name.equals("backward")) {
                                music.setBackward(Integer.parseInt(text));
                            }
                            // Matches the tag name volumup exactly as spelled, after lowercasing.
                            if (name.equals("volumup")) {
                                music.setVolumUp(Integer.parseInt(text));
                            }
                            if (name.equals("volumdown")) {
                                music.setVolumDown(Integer.parseInt(text));
                            }

                        }catch (Exception e){}
                        break;
                }
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            music=null;
        }
        return music;
    }
    public AirCondition parseAirConditionXML(XmlPullParser myParser) {
        // Must start on the aircondition start tag and ends on its closing tag. It fills four
        // GroupAddresses and a set of integer fields read from child element text. Integer
        // children that fail to parse are skipped one at a time, while a bad id attribute still
        // makes the whole device null.
        AirCondition airCondition=null;
        int event;
        String text = null;
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("aircondition"))) {
                String name = myParser.getName();
                if(name!=null)
                    name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("aircondition")) {
                            airCondition=new AirCondition();
                            airCondition.setType("AirCondition");
                            airCondition.setTitle(myParser.getAttributeValue(null, "title"));
                            airCondition.setCategory(myParser.getAttributeValue(null, "category"));
                            airCondition.setId(Integer.parseInt(myParser.getAttributeValue(null, "id")));
                            airCondition.setIcon(myParser.getAttributeValue(null, "icon"));

                        }
                        if (name.equals("readgroupaddress")) {
                            airCondition.setReadGroupAddress(new GroupAddress());
                            airCondition .getReadGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("writegroupaddress")) {
                            airCondition.setWriteGroupAddress(new GroupAddress());
                            airCondition .getWriteGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        // The tag is readtempgroupaddress, while the setter is setReadTempAddress.
                        // The element name, not the setter, is what the document must use.
                        if (name.equals("readtempgroupaddress")) {
                            airCondition.setReadTempAddress(new GroupAddress());
                            airCondition .getReadTempAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        if (name.equals("writetempgroupaddress")) {
                            airCondition.setWriteTempAddress(new GroupAddress());
                            airCondition .getWriteTempAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        System.out.println("start_tag: "+name);
                        break;
                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        System.out.println("text: "+text);
                        break;

                    case XmlPullParser.END_TAG:

                        if (name.equals("readgroupaddress")) {
                            airCondition .getReadGroupAddress().value=text;
                        }
                        if (name.equals("writegroupaddress")) {
                            airCondition.getWriteGroupAddress().value=text;
                        }

                        if (name.equals("readtempgroupaddress")) {
                            airCondition .getReadTempAddress().value=text;
                        }
                        if (name.equals("writetempgroupaddress")) {
                            airCondition.getWriteTempAddress().value=text;
                        }
                         // Each closing tag matches at most one of these names, so a parse failure
                         // skips only that one field.
                         try {
                             if (name.equals("on")) {
                                 airCondition.setOn(Integer.parseInt(text));
                             }
                             if (name.equals("off")) {
                                 airCondition.setOff(Integer.parseInt(text));
                             }
                             if (name.equals("speed1")) {
                                 airCondition.setSpeed1(Integer.parseInt(text));
                             }
                             if (name.equals("speed2")) {
                                 airCondition.setSpeed2(Integer.parseInt(text));
                             }
                             if (name.equals("speed3")) {
                                 airCondition.setSpeed3(Integer.parseInt(text));
                             }
                             if (name.equals("cold")) {
                                 airCondition.setCold(Integer.parseInt(text));
                             }
                             if (name.equals("heat")) {
                                 airCondition.setHeat(Integer.parseInt(text));
                             }
                             if (name.equals("dry")) {
                                 airCondition.setDry(Integer.parseInt(text));
                             }
                             if (name.equals("modeauto")) {
                                 airCondition.setModeauto(Integer.parseInt(text));
                             }
                             if (name.equals("updown")) {
                                 airCondition.setUpdown(Integer.parseInt(text));
                             }
                             if (name.equals("leftright")) {
                                 airCondition.setLeftright(Integer.parseInt(text));
                             }
                             if (name.equals("stop")) {
                                 airCondition.setStop(Integer.parseInt(text));
                             }
                             if(name.equals("sweptauto")){
                                 airCondition.setSweptauto(Integer.parseInt(text));
                             }

                             // minvalue, maxvalue and step go into min, max and step. Like the
                             // other codes, they are parsed as integers.
                             if(name.equals("minvalue")){
                                 airCondition.setMin(Integer.parseInt(text));
                             }
                             if(name.equals("maxvalue")){
                                 airCondition.setMax(Integer.parseInt(text));
                             }
                             if(name.equals("step")){
                                 airCondition.setStep(Integer.parseInt(text));
                             }
                        }catch (Exception e){}

                        break;
                }
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            airCondition=null;
        }
        return airCondition;
    }
    //start scene
    public Scene parseSceneXML(XmlPullParser myParser) {
        // Must start on the scene start tag and ends on its closing tag. It reads the common
        // attributes, one write GroupAddress, and an integer value from a value child element.
        Scene scene=null;
        int event;
        String text = null;
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("scene"))) {
                String name = myParser.getName();
                if(name!=null)
                    name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("scene")) {
                            scene=new Scene();
                            scene.setType("Scene");
                            scene.setTitle(myParser.getAttributeValue(null, "title"));
                            scene.setCategory(myParser.getAttributeValue(null, "category"));
                            scene.setId(Integer.parseInt(myParser.getAttributeValue(null, "id")));
                            scene.setIcon(myParser.getAttributeValue(null, "icon"));

                        }

                        if (name.equals("writegroupaddress")) {
                            scene.setWriteGroupAddress(new GroupAddress());
                            scene .getWriteGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        System.out.println("start_tag: "+name);
                        break;

                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        System.out.println("text: "+text);
                        break;

                    case XmlPullParser.END_TAG:

                        if (name.equals("value")) {
                            // A non-numeric or empty value is ignored, and the scene keeps its
                            // default value.
                            try {
                                scene.setValue(Integer.parseInt(text));
                            }catch (Exception e){}
                        }

                        // text is the enclosed text of writegroupaddress, read just before this
                        // closing tag.
                        if (name.equals("writegroupaddress")) {
                            scene.getWriteGroupAddress().value=text;
                        }

                        break;
                }
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            scene=null;
        }
        return scene;
    }
    //end scene
    //start senario
    public ManualScene parseSenarioXML(XmlPullParser myParser) {
        // Must start on the scenario start tag and ends on its closing tag. Each customize element
        // builds one Customize from its writegroupaddress and value children, and its closing tag
        // appends it to the scenario's list. For example, two customize blocks give a list of two
        // entries, in document order.
        ManualScene senario=null;
        int event;
        // The Customize currently being filled. A new customize start tag replaces it, so
        // writegroupaddress and value always apply to the innermost customize opened most
        // recently.
        Customize tmp_customize=null;
        String text = null;
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("scenario"))) {
                String name = myParser.getName();
                if(name!=null)
                    name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("scenario")) {
                            senario=new ManualScene();
                            // The list is created together with the scenario, so it exists before
                            // the first customize closes.
                            senario.setCustomizes(new ArrayList<Customize>());
                            senario.setType("Scene");
                            senario.setTitle(myParser.getAttributeValue(null, "title"));
                            senario.setCategory(myParser.getAttributeValue(null, "category"));
                            senario.setId(Integer.parseInt(myParser.getAttributeValue(null, "id")));
                            senario.setIcon(myParser.getAttributeValue(null, "icon"));

                        }
                        if (name.equals("customize")) {
                            tmp_customize=new Customize();
                        }
                     // Depends on a customize start tag having come first. Otherwise tmp_customize
                     // is null, and the whole scenario parse returns null.
                     if (name.equals("writegroupaddress")) {
                         tmp_customize.setWriteGroupAddress(new GroupAddress());
                         tmp_customize .getWriteGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        System.out.println("start_tag: "+name);
                        break;

                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        System.out.println("text: "+text);
                        break;

                    case XmlPullParser.END_TAG:

                        if (name.equals("value")) {
                            try {
                                // Bad numbers are ignored, and the entry keeps its default value.
                                tmp_customize.setValue(Integer.parseInt(text));
                            }catch (Exception e){}
                        }

                     if (name.equals("writegroupaddress")) {
                         tmp_customize.getWriteGroupAddress().value=text;
                        }
                        if (name.equals("customize")) {
                            // The object is added by reference. A later customize start tag makes
                            // a new one, so entries already added are not changed.
                            senario.getCustomizes().add(tmp_customize);
                        }

                        break;
                }
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            senario=null;
        }
        return senario;
    }
    //end senario

    //curtain parseCurtainXML
    public Curtain parseCurtainXML(XmlPullParser myParser) {
        // Must start on the curtain start tag and ends on its closing tag. It fills an up/down and
        // a stop/adjust GroupAddress plus an integer orientation.
        Curtain curtain=null;
        int event;
        String text = null;
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("curtain"))) {
                String name = myParser.getName();
                if(name!=null)
                    name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("curtain")) {
                            curtain=new Curtain();
                            curtain.setType("Curtain");
                            curtain.setTitle(myParser.getAttributeValue(null, "title"));
                            curtain.setCategory(myParser.getAttributeValue(null, "category"));
                            curtain.setId(Integer.parseInt(myParser.getAttributeValue(null, "id")));
                            curtain.setIcon(myParser.getAttributeValue(null, "icon"));

                        }


                        // dpt is read from the start tag. The address value is filled at the
                        // matching closing tag below.
                        if (name.equals("writeupdowngroupaddress")) {
                            curtain.setWriteUpDownGroupAddress(new GroupAddress());
                            curtain.getWriteUpDownGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }

                        if (name.equals("writestopadjustgroupaddress")) {
                            curtain.setWriteStopAdjustGroupAddress(new GroupAddress());
                            curtain .getWriteStopAdjustGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");


                        }

                        System.out.println("start_tag: "+name);
                        break;

                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        System.out.println("text: "+text);
                        break;

                    case XmlPullParser.END_TAG:

                        if (name.equals("orientation")) {
                            // A non-numeric orientation is ignored, and the field keeps its
                            // default value.
                            try {
                                curtain.setOrientaion(Integer.parseInt(text));
                            }catch (Exception e){}
                        }

                        if (name.equals("writestopadjustgroupaddress")) {

                            curtain.getWriteStopAdjustGroupAddress().value=text;
                        }
                        if (name.equals("writeupdowngroupaddress")) {

                            curtain.getWriteUpDownGroupAddress().value=text;
                        }



                        break;
                }
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            curtain=null;
        }
        return curtain;
    }
    //end curtain
    //tv
    public TV parseTVXML(XmlPullParser myParser) {
        // Must start on the tv start tag and ends on its closing tag. It fills one write
        // GroupAddress and many integer key fields, each from the text of a child element with the
        // same name.
        TV tv=null;
        int event;
        String text = null;
        try {
            event = myParser.getEventType();

            while (!(event==XmlPullParser.END_TAG&&myParser.getName().toLowerCase().equals("tv"))) {
                String name = myParser.getName();
                if(name!=null)
                    name=name.toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("tv")) {
                            tv=new TV();
                            tv.setType("TV");
                            tv.setTitle(myParser.getAttributeValue(null, "title"));
                            tv.setCategory(myParser.getAttributeValue(null, "category"));
                            tv.setId(Integer.parseInt(myParser.getAttributeValue(null, "id")));
                            tv.setIcon(myParser.getAttributeValue(null, "icon"));

                        }

                        if (name.equals("writegroupaddress")) {
                            tv.setWriteGroupAddress(new GroupAddress());
                            tv .getWriteGroupAddress().dpt=myParser.getAttributeValue(null,"dpt");
                        }
                        System.out.println("start_tag: "+name);
                        break;
                    case XmlPullParser.TEXT:
                        text = myParser.getText();
                        System.out.println("text: "+text);
                        break;

                    case XmlPullParser.END_TAG:
                        if (name.equals("writegroupaddress")) {
                            tv.getWriteGroupAddress().value=text;
                        }
                        // Each closing tag matches at most one name. A bad number for that key is
                        // dropped without affecting the others. For example, <mute>7</mute> calls
                        // setMute(7).
                        try {
                            if (name.equals("on")) {
                                tv.setOn(Integer.parseInt(text));
                            }
                            if (name.equals("off")) {
                                tv.setOff(Integer.parseInt(text));
                            }
                            if (name.equals("avtv")) {
                                tv.setAvtv(Integer.parseInt(text));
                            }
                            if (name.equals("mute")) {
                                tv.setMute(Integer.parseInt(text));
                            }
                            if (name.equals("up")) {
                                tv.setUp(Integer.parseInt(text));
                            }
                            if (name.equals("down")) {
                                tv.setDown(Integer.parseInt(text));
                            }

                            if (name.equals("right")) {
                                tv.setRight(Integer.parseInt(text));
                            }
                            if (name.equals("left")) {
                                tv.setLeft(Integer.parseInt(text));
                            }

                            if (name.equals("menu")) {
                                tv.setMenu(Integer.parseInt(text));
                            }
                            if (name.equals("chanelup")) {
                                tv.setChanelup(Integer.parseInt(text));
                            }
                            if (name.equals("chaneldown")) {
                                tv.setChaneldown(Integer.parseInt(text));
                            }
                            if (name.equals("volumup")) {
                                tv.setVolumeup(Integer.parseInt(text));
                            }
                            if (name.equals("volumdown")) {
                                tv.setVolumdown(Integer.parseInt(text));
                            }

                            //start number
                            if (name.equals("ok")) {
                                tv.setOk(Integer.parseInt(text));
                            }
                            if (name.equals("one")) {
                                tv.setOne(Integer.parseInt(text));
                            }
                            // Matches the tag name tow exactly as spelled.
                            if (name.equals("tow")) {
                                tv.setTow(Integer.parseInt(text));
                            }
                            if (name.equals("three")) {
                                tv.setThree(Integer.parseInt(text));
                            }if (name.equals("four")) {
                                tv.setFour(Integer.parseInt(text));
                            }if (name.equals("five")) {
                                tv.setFive(Integer.parseInt(text));
                            }if (name.equals("six")) {
                                tv.setSix(Integer.parseInt(text));
                            }if (name.equals("seven")) {
                                tv.setSeven(Integer.parseInt(text));
                            }if (name.equals("eight")) {
                                tv.setEight(Integer.parseInt(text));
                            }
                            if (name.equals("nine")) {
                                tv.setNine(Integer.parseInt(text));
                            }
                            if (name.equals("zero")) {
                                tv.setZero(Integer.parseInt(text));
                            }

                            if (name.equals("back")) {
                                tv.setBack(Integer.parseInt(text));
                            }
                            if (name.equals("info")) {
                                tv.setInfo(Integer.parseInt(text));
                            }
                            // digit is read like the other keys, as one integer from its element's
                            // text.
                            if (name.equals("digit")) {
                                tv.setDigit(Integer.parseInt(text));
                            }
                        }catch (Exception e){}



                         //end number
                        break;
                }
                event = myParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
            tv=null;
        }
        return tv;
    }
    //end tv
    public Project parseXml(final InputStream inputStream) {
        // Builds a pull parser over the caller's stream and runs the full parse. It returns the
        // parsed project, or null if no project was found or setup fails.
        Project project=null;
        try {
            // A new factory each call, so repeated calls do not share parser state.
            xmlFactoryObject = XmlPullParserFactory.newInstance();
            XmlPullParser myparser = xmlFactoryObject.newPullParser();

            // With namespaces off, getName returns tag names as written, including any prefix, and
            // attribute lookups with a null namespace match plain names.
            myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work out the encoding from the stream itself.
            myparser.setInput(inputStream, null);

             // parseXMLAndStoreIt catches its own exceptions, so the close below still runs when
             // the XML is malformed.
             project=parseXMLAndStoreIt(myparser);
            inputStream.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            project=null;
        }
         return  project;
    }

    /**
     * Downloads urlString and parses it on a new thread, because Android does not allow network
     * access on the main thread. The parsed project is discarded. The only visible effects are
     * parsingComplete and getRooms, and errors are only printed.
     */
    public void fetchXML() {
        // Each call starts a separate thread and returns at once. Callers learn the outcome by
        // watching parsingComplete or reading getRooms.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // urlString is set by the HandleXML(String) constructor. A null or malformed one
                    // throws here. The exception is caught below and printed.
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The read timeout is 10 seconds and the connect timeout is 15 seconds.
                    // Running out of either throws an exception, which is printed below.
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.connect();
                    // For an HTTP error status, HttpURLConnection throws here, so parsing never
                    // starts.
                    InputStream stream = conn.getInputStream();

                    xmlFactoryObject = XmlPullParserFactory.newInstance();
                    XmlPullParser myparser = xmlFactoryObject.newPullParser();

                    myparser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    myparser.setInput(stream, null);

                    // Runs on this background thread, so the rooms field and parsingComplete
                    // change off the caller's thread.
                    parseXMLAndStoreIt(myparser);
                    stream.close();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The thread is started but not kept, so nothing waits for it or stops it.
        thread.start();
    }

}
