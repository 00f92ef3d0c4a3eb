/*
 * Two daemon threads, one per socket, hand each datagram to the synchronized receive method, which
 * dispatches on the KNXnet/IP service type. Tunnelling and routing frames both go through
 * groupService, which updates the shared map of stored TPDUs and the list of writes, so a value
 * written over one path is read back over the other.
 */
package stubs.knx;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tuwien.auto.calimero.GroupAddress;
import tuwien.auto.calimero.IndividualAddress;
import tuwien.auto.calimero.Priority;
import tuwien.auto.calimero.cemi.CEMILData;
import tuwien.auto.calimero.dptxlator.DPTXlator;
import tuwien.auto.calimero.dptxlator.TranslatorTypes;
import tuwien.auto.calimero.knxnetip.servicetype.ConnectRequest;
import tuwien.auto.calimero.knxnetip.servicetype.ConnectResponse;
import tuwien.auto.calimero.knxnetip.servicetype.ConnectionstateResponse;
import tuwien.auto.calimero.knxnetip.servicetype.DisconnectRequest;
import tuwien.auto.calimero.knxnetip.servicetype.DisconnectResponse;
import tuwien.auto.calimero.knxnetip.servicetype.KNXnetIPHeader;
import tuwien.auto.calimero.knxnetip.servicetype.PacketHelper;
import tuwien.auto.calimero.knxnetip.servicetype.RoutingIndication;
import tuwien.auto.calimero.knxnetip.servicetype.ServiceAck;
import tuwien.auto.calimero.knxnetip.servicetype.ServiceRequest;
import tuwien.auto.calimero.knxnetip.util.HPAI;
import tuwien.auto.calimero.knxnetip.util.TunnelCRD;

/**
 * Stand-in for the home's KNXnet/IP gateway and its bus, on this machine only: tunnelling on UDP
 * 127.0.0.1:3671 (connect, connection state, tunnelling request with ack and L_Data.con,
 * disconnect) and routing on the multicast group 224.0.23.12:3671 joined on the loopback interface.
 * It keeps one value per group address: a group write stores it, a group read is answered with a
 * group response carrying it. Start values and each address's data point type come from
 * stubs/knx/values.txt; a run can ask which values were written where.
 */
public class Gateway {
    public static final int PORT = 3671;
    public static final String MULTICAST = "224.0.23.12";
    private static final int READ = 0, RESPONSE = 1, WRITE = 2;

    private final Map<GroupAddress, byte[]> values = new ConcurrentHashMap<>(); // group address -> TPDU
    private final List<String> writes = Collections.synchronizedList(new ArrayList<String>());
    private final Map<GroupAddress, String> dpts = new ConcurrentHashMap<>();
    private final DatagramSocket tunnel;
    private final MulticastSocket routing;
    private final InetSocketAddress group = new InetSocketAddress(MULTICAST, PORT);
    private final IndividualAddress device = new IndividualAddress(1, 1, 10);
    private volatile boolean running = true;
    private int channel;
    private SocketAddress dataEndpoint, controlEndpoint;
    private volatile boolean disconnected;
    private int sequence;

    private Gateway() throws Exception {
        for (String line : Files.readAllLines(new File("stubs/knx/values.txt").toPath())) {
            String[] f = line.trim().split("\\s+", 3);
            if (f.length < 2 || f[0].startsWith("#"))
                continue;
            dpts.put(new GroupAddress(f[0]), f[1]);
            if (f.length == 3)
                set(f[0], f[1], f[2]);
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        tunnel = new DatagramSocket(null);
        tunnel.setReuseAddress(true);
        tunnel.bind(new InetSocketAddress(loopback, PORT));
        routing = new MulticastSocket(PORT);
        NetworkInterface lo = NetworkInterface.getByInetAddress(loopback);
        routing.setNetworkInterface(lo);
        routing.joinGroup(group, lo);
        start(tunnel, "tunnelling");
        start(routing, "routing");
    }

    public static Gateway start() throws Exception {
        return new Gateway();
    }

    public void stop() {
        running = false;
        tunnel.close();
        routing.close();
    }

    /**
     * Sets the value of a group address, given as calimero writes it for the data point type
     * (for example "on", "40", "21.5").
     */
    public void set(String groupAddress, String dpt, String value) throws Exception {
        DPTXlator xlator = TranslatorTypes.createTranslator(0, dpt);
        xlator.setValue(value);
        GroupAddress address = new GroupAddress(groupAddress);
        dpts.put(address, dpt);
        values.put(address, tpdu(WRITE, xlator));
    }

    /**
     * Ends the tunnelling connection from the gateway's side, as a gateway does when it restarts,
     * and waits until the client has answered.
     */
    public void disconnect() throws Exception {
        disconnected = false;
        send(tunnel, PacketHelper.toPacket(new DisconnectRequest(channel, new HPAI(HPAI.IPV4_UDP, (InetSocketAddress) tunnel.getLocalSocketAddress()))),
                controlEndpoint);
        for (int i = 0; i < 500 && !disconnected; i++)
            Thread.sleep(10);
    }

    /**
     * The writes received so far, oldest first, each as "group-address value" (such as "1/1/2 40"
     * or "1/2/2 on"), the value read as the address's data point type without its unit, or as hex
     * when the type is not known.
     */
    public List<String> writes() {
        synchronized (writes) {
            return new ArrayList<>(writes);
        }
    }

    private static byte[] tpdu(int service, DPTXlator xlator) {
        byte[] data = xlator.getData();
        if (xlator.getTypeSize() == 0)
            return new byte[]{0, (byte) ((service << 6) | (data[0] & 0x3F))};
        byte[] tpdu = new byte[2 + data.length];
        tpdu[1] = (byte) (service << 6);
        System.arraycopy(data, 0, tpdu, 2, data.length);
        return tpdu;
    }

    private void start(final DatagramSocket socket, String name) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[512];
            while (running) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    receive(socket, Arrays.copyOf(packet.getData(), packet.getLength()), packet.getSocketAddress());
                } catch (Exception e) {
                    if (running)
                        e.printStackTrace();
                }
            }
        }, "KNX gateway " + name);
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized void receive(DatagramSocket socket, byte[] data, SocketAddress sender) throws Exception {
        KNXnetIPHeader header = new KNXnetIPHeader(data, 0);
        int body = header.getStructLength();
        switch (header.getServiceType()) {
            case KNXnetIPHeader.CONNECT_REQ:
                ConnectRequest connect = new ConnectRequest(data, body);
                dataEndpoint = address(connect.getDataEndpoint(), sender);
                controlEndpoint = address(connect.getControlEndpoint(), sender);
                // Each connect request is accepted with status 0, whatever connection type it asks
                // for, and replaces the single connection's channel, endpoints and sequence. A
                // KNXnet/IP server instead rejects unsupported connection types with an error
                // status.
                channel = channel % 255 + 1;
                sequence = 0;
                send(tunnel, PacketHelper.toPacket(new ConnectResponse(channel, 0, new HPAI(HPAI.IPV4_UDP, (InetSocketAddress) tunnel.getLocalSocketAddress()),
                        new TunnelCRD(new IndividualAddress(1, 1, 255)))), sender);
                break;
            case KNXnetIPHeader.CONNECTIONSTATE_REQ:
                // The state request gets status 0 for any channel id, and no connection is ever
                // dropped for lack of state requests. A KNXnet/IP server answers an unknown
                // channel with an error and closes a connection whose heartbeat stops.
                send(tunnel, PacketHelper.toPacket(new ConnectionstateResponse(data[body] & 0xFF, 0)), sender);
                break;
            case KNXnetIPHeader.DISCONNECT_RES:
                disconnected = true;
                break;
            case KNXnetIPHeader.DISCONNECT_REQ:
                send(tunnel, PacketHelper.toPacket(new DisconnectResponse(new DisconnectRequest(data, body).getChannelID(), 0)), sender);
                break;
            case KNXnetIPHeader.TUNNELING_REQ:
                ServiceRequest request = PacketHelper.getServiceRequest(header, data, body);
                send(tunnel, PacketHelper.toPacket(new ServiceAck(KNXnetIPHeader.TUNNELING_ACK, request.getChannelID(), request.getSequenceNumber(), 0)), sender);
                CEMILData frame = (CEMILData) request.getCEMI();
                if (frame.getMessageCode() != CEMILData.MC_LDATA_REQ)
                    break;
                // The confirmation and any group response go out without waiting for the client's
                // tunnelling ack, and they are never resent. A KNXnet/IP tunnelling server waits
                // for each ack and repeats a request once when none comes.
                send(tunnel, PacketHelper.toPacket(new ServiceRequest(KNXnetIPHeader.TUNNELING_REQ, channel, nextSequence(),
                        new CEMILData(CEMILData.MC_LDATA_CON, frame.getSource(), frame.getDestination(), frame.getPayload(), frame.getPriority()))), dataEndpoint);
                byte[] answer = groupService(frame);
                if (answer != null)
                    send(tunnel, PacketHelper.toPacket(new ServiceRequest(KNXnetIPHeader.TUNNELING_REQ, channel, nextSequence(),
                            new CEMILData(CEMILData.MC_LDATA_IND, device, frame.getDestination(), answer, Priority.LOW))), dataEndpoint);
                break;
            case KNXnetIPHeader.ROUTING_IND:
                RoutingIndication indication = new RoutingIndication(data, body, header.getTotalLength() - body);
                byte[] response = groupService((CEMILData) indication.getCEMI());
                if (response != null)
                    send(routing, PacketHelper.toPacket(new RoutingIndication(new CEMILData(CEMILData.MC_LDATA_IND, device,
                            ((CEMILData) indication.getCEMI()).getDestination(), response, Priority.LOW))), group);
                break;
            default:
                break;
        }
    }

    private int nextSequence() {
        int s = sequence;
        sequence = (sequence + 1) & 0xFF;
        return s;
    }

    /**
     * Stores a group write and answers a group read with the stored value; returns the response
     * TPDU, or null when there is nothing to answer.
     */
    private byte[] groupService(CEMILData frame) throws Exception {
        byte[] tpdu = frame.getPayload();
        if (!(frame.getDestination() instanceof GroupAddress) || tpdu.length < 2)
            return null;
        GroupAddress address = (GroupAddress) frame.getDestination();
        int service = ((tpdu[0] & 0x03) << 2) | ((tpdu[1] & 0xC0) >> 6);
        if (service == WRITE) {
            values.put(address, tpdu.clone());
            writes.add(address + " " + describe(address, tpdu));
            return null;
        }
        byte[] stored = values.get(address);
        if (service != READ || stored == null)
            return null;
        byte[] response = stored.clone();
        response[1] = (byte) ((response[1] & 0x3F) | (RESPONSE << 6));
        return response;
    }

    private String describe(GroupAddress address, byte[] tpdu) throws Exception {
        String dpt = dpts.get(address);
        byte[] data = tpdu.length == 2 ? new byte[]{(byte) (tpdu[1] & 0x3F)} : Arrays.copyOfRange(tpdu, 2, tpdu.length);
        if (dpt == null) {
            StringBuilder hex = new StringBuilder();
            for (byte b : data)
                hex.append(String.format("%02x", b));
            return hex.toString();
        }
        DPTXlator xlator = TranslatorTypes.createTranslator(0, dpt);
        xlator.setData(data);
        String unit = xlator.getType().getUnit();
        return xlator.getValue().replace(unit.isEmpty() ? "\0" : " " + unit, "");
    }

    /**
     * Where the client asks to be answered: an endpoint without an address (NAT mode) means the
     * address the request came from.
     */
    private static SocketAddress address(HPAI endpoint, SocketAddress sender) {
        return endpoint.getAddress().isAnyLocalAddress() ? sender : new InetSocketAddress(endpoint.getAddress(), endpoint.getPort());
    }

    private static void send(DatagramSocket socket, byte[] packet, SocketAddress to) throws Exception {
        socket.send(new DatagramPacket(packet, packet.length, to));
    }
}
