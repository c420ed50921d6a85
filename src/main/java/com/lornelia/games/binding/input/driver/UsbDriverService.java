/*
 * Android service that finds supported USB gamepads, opens them and keeps the running controllers.
 * It acts as their listener and relays each event to the one client listener set through the
 * binder. At creation it registers for attach and permission broadcasts and handles devices
 * already plugged in. Each device goes through handleDeviceState, which asks for permission when
 * needed, and the permission broadcast brings the device back there. The controllers list is used
 * by the binder, the broadcast path and the controllers' own threads, so every access holds its
 * lock.
 */
package com.lornelia.games.binding.input.driver;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.InputDevice;
import android.widget.Toast;

import com.evvovia.base.components.AppInfo;
import com.evvovia.games.preferences.PreferenceConfiguration;
import com.evvovia.gamestream.core.utils.GSLog;

import java.util.ArrayList;

import com.evvovia.base.util.MResource;

public class UsbDriverService extends Service implements UsbDriverListener {

    private static final String TAG = "UsbDriverService";
    private static final String USB_PERMISSION_ACTION = "com.lornelia.games.USB_PERMISSION";
    private UsbManager usbManager;

    /**
     * Client set through UsbDriverBinder; while it is null, every event from the controllers is
     * dropped.
     */
    private UsbDriverListener listener;
    private final UsbDriverBinder binder = new UsbDriverBinder();
    private final UsbEventReceiver usbEventReceiver = new UsbEventReceiver();

    private final ArrayList<AbstractController> controllers = new ArrayList<>();

    /**
     * Next id to hand out; it only grows, so ids of removed devices are never reused.
     */
    private int nextDeviceId;
    private PreferenceConfiguration preferences;

    /**
     * Tells whether Android already exposes an input device with the same vendor and product id;
     * below KitKat it cannot check and answers true.
     */
    private static boolean isInputDevice(UsbDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int[] deviceIds = InputDevice.getDeviceIds();
            for (int id : deviceIds) {
                InputDevice inputDevice = InputDevice.getDevice(id);
                if (inputDevice != null &&
                        inputDevice.getVendorId() == device.getVendorId() &&
                        inputDevice.getProductId() == device.getProductId()) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Devices accepted by the Xbox One or gyro checks are always claimed. Those accepted by the
     * Xbox 360 check are claimed only when Android does not already handle them as an input device
     * or bindAll is set, because && binds tighter than ||.
     */
    public static boolean shoudClaimDevice(UsbDevice device, boolean bindAll) {


        return XboxOneController.canClaimDevice(device) ||
                GyroController.canClaimDevice(device) ||//添加手柄
                (!isInputDevice(device) || bindAll) && Xbox360Controller.canClaimDevice(device);
    }

    @Override
    public void deviceAdded(int deviceId) {
        if (listener != null) {
            listener.deviceAdded(deviceId);
        }
    }

    /**
     * The break leaves the for-each loop right after the removal, so the iterator never advances
     * over the changed list. Removals can come from a controller's read thread, which is why the
     * lock is needed.
     */
    @Override
    public void deviceRemoved(int deviceId) {
        synchronized (controllers) {
            for (AbstractController controller : controllers) {
                if (controller.getDeviceId() == deviceId) {
                    controllers.remove(controller);
                    break;
                }
            }
        }

        if (listener != null) {
            listener.deviceRemoved(deviceId);
        }
    }

    @Override
    public void keyboardEvent(boolean down, short keyCode) {
        GSLog.info("UsbDriverService keyboardEvent buttonDown = " + down + " ,keyCode = " + keyCode);
        if (listener != null) {
            listener.keyboardEvent(down, keyCode);
        }
    }

    @Override
    public void mouseButtonEvent(int keyCode, boolean down) {
        if (listener != null) {
            listener.mouseButtonEvent(keyCode, down);
        }
    }

    @Override
    public void mouseMove(int deltaX, int deltaY) {
        GSLog.info("UsbDriverServicemouseMove deltaX = " + deltaX + " ,deltaY = " + deltaY);
        if (listener != null) {
            listener.mouseMove(deltaX, deltaY);
        }
    }

    @Override
    public void mouseScroll(byte amount) {
        if (listener != null) {
            listener.mouseScroll(amount);
        }
    }

    @Override
    public void reportControllerState(int controllerId, short buttonFlags, float leftStickX, float leftStickY, float rightStickX, float rightStickY, float leftTrigger, float rightTrigger) {
        if (listener != null) {
            listener.reportControllerState(controllerId, buttonFlags, leftStickX, leftStickY, rightStickX, rightStickY, leftTrigger, rightTrigger);
        }
    }

    public class UsbEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice usbDevice;

            final String action = intent.getAction();
            // For an attached device, handleDeviceState runs one second later through a Handler
            // bound to the looper of the thread running onReceive; the final copy lets the
            // Runnable capture the device.
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                final UsbDevice device = usbDevice;
                // 延迟处理新接入的设备
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        handleDeviceState(device);

                    }
                }, 1000);
            } else if (USB_PERMISSION_ACTION.equals(action)) {
                usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // A denied request ends here; the device is tried again only on a later attach
                // broadcast or service start.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    handleDeviceState(usbDevice);
                }
            }
        }
    }




    public class UsbDriverBinder extends Binder {

        /**
         * Setting a listener replays deviceAdded for each controller already open, so a client
         * that binds late still learns about every device; passing null only detaches.
         */
        public void setListener(UsbDriverListener serviceListener) {
            listener = serviceListener;

            if (listener != null) {
                synchronized (controllers) {
                    for (AbstractController controller : controllers) {
                        listener.deviceAdded(controller.getDeviceId());
                    }
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private boolean receiverRegistered;
    @Override
    public void onCreate() {
        // Without a UsbManager the service returns before loading preferences or registering the
        // receiver, so handleDeviceState never runs with preferences unset.
        usbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);
        GSLog.info( "UsbDriverService onCreate");
        if (usbManager == null){
            GSLog.info( "UsbDriverService usbManager = null");
            return;
        }
        preferences = PreferenceConfiguration.readPreferences(UsbDriverService.this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(USB_PERMISSION_ACTION);
        registerReceiver(usbEventReceiver, filter);
        // Recorded so that onDestroy unregisters the receiver only if it was registered.
        receiverRegistered = true;
        if (usbManager != null && usbManager.getDeviceList() != null){
            usbManager.getDeviceList().values();
            GSLog.info("UsbDriverService getDeviceList size " + usbManager.getDeviceList().values().size());
           // Devices already present when the service starts are handled here; handleDeviceState
           // repeats the same claim check.
           for (UsbDevice device : usbManager.getDeviceList().values()){
               if (UsbDriverService.shoudClaimDevice(device,preferences.bindAllUsb)){
                // 初始化已连接的设备
                   handleDeviceState(device);
               }
            }
        }


    }



    @Override
    public void onDestroy() {
        try {
            if (receiverRegistered){
                unregisterReceiver(usbEventReceiver);
            }

        } catch (Exception ignored) {}

        // The listener is cleared before closing so that the deviceRemoved calls triggered by
        // close are not passed on to the client.
        listener = null;

        // Controllers are taken out one at a time under the lock and closed outside it, because
        // close calls back into deviceRemoved, which locks and searches the same list.
        while (true) {
            AbstractController controller;
            synchronized (controllers) {
                if (controllers.isEmpty()) {
                    break;
                }
                controller = controllers.remove(0);
            }
            controller.close();
        }
    }

    /**
     * Runs the claim check first. If permission is missing it requests it and returns; a granted
     * permission comes back through the receiver and re-enters here. With permission it opens the
     * device, builds the first matching driver, and keeps it only if initialize succeeds.
     */
    private void handleDeviceState(UsbDevice device) {
        GSLog.info( "UsbDriverService handleUsbDeviceState 0" );
        if (shoudClaimDevice(device,preferences.bindAllUsb)) {
            GSLog.info( "UsbDriverService handleUsbDeviceState 1" );
            if (!usbManager.hasPermission(device)) {
                try {
                    // The request goes out as a broadcast with USB_PERMISSION_ACTION, which the
                    // receiver registered in onCreate catches; if building or sending it throws, a
                    // toast from the string resource dl_error_usb_prohibited is shown instead.
                    PendingIntent mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(USB_PERMISSION_ACTION), 0);
                    usbManager.requestPermission(device, mPermissionIntent);
                } catch (Exception e){
                    Toast.makeText(this, getText(MResource.getStringId(AppInfo.getContext(),"dl_error_usb_prohibited")), Toast.LENGTH_LONG).show();

                }
                return;
            }

            UsbDeviceConnection connection = usbManager.openDevice(device);
            if (connection == null) {
                GSLog.warning("Unable open USB device: " + device.getDeviceName());
                return;
            } else {
                GSLog.info( "UsbDriverService handleUsbDeviceState 2" );
            }

            AbstractController controller;
            // The checks run in the order Xbox One, Xbox 360, gyro, and a device that passes more
            // than one gets the first. An id is used up whenever a controller is built, even when
            // that controller then fails initialize.
            if (XboxOneController.canClaimDevice(device)) {
                controller = new XboxOneController(device, connection, nextDeviceId++, this);
                GSLog.info( "UsbDriverService create XboxOneController" );
            } else if (Xbox360Controller.canClaimDevice(device)) {
                controller = new Xbox360Controller(device, connection, nextDeviceId++, this);
                GSLog.info( "UsbDriverService create Xbox360Controller" );
            } else if (GyroController.canClaimDevice(device)) {
                controller = new GyroController(device, connection, nextDeviceId++, this);
                GSLog.info( "UsbDriverService create GyroController deviceId " + (nextDeviceId-1));
            }else {
                GSLog.info( "UsbDriverService Unreachable" );
                return;
            }

            // A failed controller was never added to the list, so its connection is closed here. A
            // successful one is added after initialize; for GyroController, initialize has already
            // sent deviceAdded by then.
            if (!controller.initialize()) {
                connection.close();
                GSLog.info( "UsbDriverService handleUsbDeviceState 3" );
                return;
            }
            synchronized (controllers) {
                controllers.add(controller);
            }
            GSLog.info( "UsbDriverService handleUsbDeviceState 4" );
        }
    }
}
