package com.prinobex.ardoom.common.multiplayer;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.prinobex.ardoom.doom.core.DoomDef;

/**
 * Advertises a hosted game on the local network and finds it from other devices (Android network
 * service discovery). run() starts the discovery, so it can be handed to an executor.
 */
public class ServiceDiscovery implements Runnable {
    private static final String TAG = ServiceDiscovery.class.getSimpleName();

    private static final String SERVICE_NAME = "ARDoom";
    private static final String SERVICE_TYPE = "_ardoom._udp.";

    public interface ServiceDiscoveryListener {
        void onServiceRegistered(NsdServiceInfo serviceInfo);

        void onServiceUnregistered(NsdServiceInfo serviceInfo);

        /**
         * serviceInfo is null when discovery could not start or the game was lost.
         */
        void onServiceDiscovered(NsdServiceInfo serviceInfo);

        void onServiceResolved(NsdServiceInfo serviceInfo);
    }

    private final NsdManager nsdManager;
    private ServiceDiscoveryListener serviceDiscoveryListener;
    private NsdManager.RegistrationListener registrationListener;
    private NsdManager.DiscoveryListener discoveryListener;
    private volatile boolean discovering = false;
    private volatile String hostAddress;

    public ServiceDiscovery(Context context) {
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    public void setServiceDiscoveryListener(ServiceDiscoveryListener listener) {
        serviceDiscoveryListener = listener;
    }

    public boolean isDiscovering() {
        return discovering;
    }

    /**
     * The address of the last resolved host as dotted text, or null when none has been found.
     */
    public String getHostAddress() {
        return hostAddress;
    }

    /**
     * Starts discovering hosted games. Does nothing if discovery is already running.
     */
    @Override
    public synchronized void run() {
        if (discoveryListener != null) {
            return;
        }
        discovering = true;
        discoveryListener = new NsdManager.DiscoveryListener() {
            @Override
            public void onDiscoveryStarted(String serviceType) {
                Log.d(TAG, "Discovery started for " + serviceType);
            }

            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                serviceDiscoveryListener.onServiceDiscovered(serviceInfo);
                nsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
                    @Override
                    public void onServiceResolved(NsdServiceInfo resolvedInfo) {
                        hostAddress = resolvedInfo.getHost().getHostAddress();
                        serviceDiscoveryListener.onServiceResolved(resolvedInfo);
                    }

                    @Override
                    public void onResolveFailed(NsdServiceInfo failedInfo, int errorCode) {
                        Log.e(TAG, "Resolve failed for " + failedInfo.getServiceName() + ", error " + errorCode);
                    }
                });
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
                hostAddress = null;
                serviceDiscoveryListener.onServiceDiscovered(null);
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                discovering = false;
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Discovery failed to start, error " + errorCode);
                // NsdManager has already dropped this listener, so there is nothing to stop.
                synchronized (ServiceDiscovery.this) {
                    if (discoveryListener == this) {
                        discoveryListener = null;
                    }
                    discovering = false;
                }
                serviceDiscoveryListener.onServiceDiscovered(null);
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Discovery failed to stop, error " + errorCode);
            }
        };
        nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
    }

    /**
     * Advertises this device's game on the game port. Called by the host once it is in the lobby.
     */
    public synchronized void registerService() {
        if (registrationListener != null) {
            return;
        }
        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName(SERVICE_NAME);
        serviceInfo.setServiceType(SERVICE_TYPE);
        serviceInfo.setPort(DoomDef.DOOM_PORT);
        registrationListener = new NsdManager.RegistrationListener() {
            @Override
            public void onServiceRegistered(NsdServiceInfo registeredInfo) {
                serviceDiscoveryListener.onServiceRegistered(registeredInfo);
            }

            @Override
            public void onRegistrationFailed(NsdServiceInfo failedInfo, int errorCode) {
                Log.e(TAG, "Registration failed, error " + errorCode);
                synchronized (ServiceDiscovery.this) {
                    if (registrationListener == this) {
                        registrationListener = null;
                    }
                }
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo unregisteredInfo) {
                serviceDiscoveryListener.onServiceUnregistered(unregisteredInfo);
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo failedInfo, int errorCode) {
                Log.e(TAG, "Unregistration failed, error " + errorCode);
            }
        };
        nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener);
    }

    /**
     * Stops advertising the game. Does nothing when it is not advertised, so it may be called
     * again right after.
     */
    public synchronized void terminateService() {
        if (registrationListener == null) {
            return;
        }
        NsdManager.RegistrationListener listener = registrationListener;
        registrationListener = null;
        try {
            nsdManager.unregisterService(listener);
        } catch (IllegalArgumentException e) {
            // NsdManager throws for a listener it no longer holds.
            Log.w(TAG, "terminateService() - " + e);
        }
    }

    private synchronized void stopDiscovery() {
        discovering = false;
        if (discoveryListener == null) {
            return;
        }
        NsdManager.DiscoveryListener listener = discoveryListener;
        discoveryListener = null;
        try {
            nsdManager.stopServiceDiscovery(listener);
        } catch (IllegalArgumentException e) {
            // NsdManager throws for a listener it no longer holds.
            Log.w(TAG, "stopDiscovery() - " + e);
        }
    }

    /**
     * Stops discovery and advertising.
     */
    public void cleanup() {
        stopDiscovery();
        terminateService();
        hostAddress = null;
    }
}
