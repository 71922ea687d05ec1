/*
 * Runs a 3D car-parking game on an M3G world loaded from a resource file, with a timer that fires
 * a RepaintTask built on this canvas every 50 ms. The paint method is both the renderer and the
 * game loop. Depending on gameState it draws the level selector, or it advances the clock, checks
 * crash and target picks, turns and moves the car and renders the scene, or it draws a result
 * screen. Touch input is turned into the same negative key codes that keyPressed handles, and
 * those codes set the accelerate, brake and steer flags that paint reads, and move between states.
 * Going back, retrying or moving to the next level passes through the loading state, where the
 * menu overlay draws and onAdAction then applies nextStateAfterAd.
 */
package unnamed;

import com.dortavex.CarPark3D.CarPark3D;
import com.dortavex.CarPark3D.LevelSelector;
import com.dortavex.CarPark3D.MenuCanvas;
import com.dortavex.CarPark3D.RepaintTask;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.World;

import smapps.AdsCallback;
import smapps.MenuOverlay;

public final class ParkingCanvas extends Canvas implements CommandListener, AdsCallback {
   private Command backCommand;
   // Values of gameState
   private int statePlaying = 1;
   private int stateGameOver = 2;
   private int stateLoading = 3;
   private int statePaused = 4;
   private int stateLevelCompleted = 5;
   private int stateMenu = 6;
   private int stateGameCompleted = 7;
   public int gameState;
   private MenuOverlay menuOverlay;
   private CarPark3D midlet;
   /**
    * Set by the constructor, so it refers to the most recently created canvas.
    */
   public static ParkingCanvas instance;
   private World world = null;
   private Graphics3D graphics3D;
   private int screenWidth;
   private int screenHeight;
   private Camera activeCamera;
   /**
    * Time of the last frame whose animate call returned nonzero, used to work out the elapsed
    * milliseconds passed to animate.
    */
   private long lastFrameTime;
   private int animationStatus;
   private Timer timer;
   private RepaintTask frameTask;
   /**
    * True while a steer key or button is held; cleared only by keyReleased in the playing state or
    * by resetCar.
    */
   private boolean steerLeftHeld;
   private boolean steerRightHeld;
   private RayIntersection pickResult;
   /**
    * Captured from the car's translation in the constructor so that resetCar can put the car back
    * where the scene placed it.
    */
   private float[] carStartPosition;
   private int width;
   private int height;
   private int levelCount;
   private Image gameOverImage;
   private Image backImage;
   private Image tryAgainImage;
   private Image nextImage;
   private Image pauseImage;
   private Image playImage;
   private Image rightImage;
   private Image leftImage;
   private Font font;
   private Group carGroup;
   /**
    * Indexed from 1 to levelCount with slot 0 left empty, so each slot matches a level number
    * directly.
    */
   private Group[] levelGroups;
   private Group[] levelTargetGroups;
   private Group sharedObstacleGroup;
   private Group steeringWheelGroup;
   /**
    * Heading of the car as the sine and cosine of steerAngle; with 0 and 1 the car moves straight
    * along the scene's y axis.
    */
   private float sinSteer;
   private float cosSteer;
   /**
    * Degrees the car turns per frame while steering: 1 for the first 25 ticks of a held turn and 2
    * after that.
    */
   private float turnSpeed;
   private LevelSelector levelSelector;
   /**
    * Whole seconds left on the level clock; paint lowers it by one every 20 playing frames and the
    * game ends when it reaches 0.
    */
   private int timeLeft;
   private int timeLimit;
   private Image accelerateImage;
   private Image gearImage;
   private Image accelerateActiveImage;
   private Image reverseGearImage;
   /**
    * Picks use camera1 while accelerating and for target checks, and camera2 while braking or
    * idle.
    */
   private Camera camera1;
   private Camera camera2;
   /**
    * Heading in degrees that is derived from leftRotation and rightRotation in updateSteering.
    */
   private float steerAngle;
   /**
    * Running totals of turn applied in each direction. A turn first unwinds the opposite total
    * while it is nonzero, and each total wraps back to 0 at 360 divided by turnSpeed.
    */
   private int leftRotation;
   private int rightRotation;
   /**
    * Count of frames the steering wheel has been turned each way, from 0 up to 45. It grows while
    * the key is held and shrinks by one per frame once both steer keys are released.
    */
   private int turnLeftTicks;
   private int turnRightTicks;
   /**
    * Consecutive frames the car has been on the level target; any frame off the target resets it
    * to 0.
    */
   private int hitCounter;
   public int level;
   /**
    * Counts playing frames up to 20, the point at which one second is taken off timeLeft.
    */
   private int tickCounter;
   private boolean paused;
   private boolean gearReverse;
   /**
    * The node that paint advances with animate each frame; the constructor sets it to the car
    * group.
    */
   private Group animatedGroup;
   /**
    * Accelerating moves the car forward along its heading and braking moves it back; both are
    * needed for it to turn, since updateSteering runs only while one of them is set.
    */
   private boolean accelerating;
   private boolean braking;
   // What to do once the loading/ad screen finishes: 1 = menu, 2 = game over, 3 = play
   private int nextStateAfterAd;

   /**
    * Sets defaults, enables full-screen mode, loads the world and the button images, finds the
    * car, the level nodes and the cameras, and starts the repaint timer. It opens on the level
    * selector with level 1 shown.
    */
   public ParkingCanvas(CarPark3D midlet) {
      this.gameState = this.stateMenu;
      this.graphics3D = Graphics3D.getInstance();
      this.activeCamera = null;
      this.lastFrameTime = 0L;
      this.animationStatus = 0;
      this.carStartPosition = new float[]{0.0F, 0.0F, 0.0F};
      this.levelCount = 10;
      this.levelGroups = new Group[this.levelCount + 5];
      this.levelTargetGroups = new Group[this.levelCount + 5];
      this.sinSteer = 0.0F;
      this.cosSteer = 1.0F;
      this.turnSpeed = 1.0F;
      this.timeLeft = 45;
      this.timeLimit = 45;
      this.steerAngle = 0.0F;
      this.level = 1;
      this.tickCounter = 0;
      // Set before reading the size, so that width and height describe the full screen used for
      // every layout below.
      this.setFullScreenMode(true);
      this.midlet = midlet;
      instance = this;
      this.width = this.getWidth();
      this.height = this.getHeight();
      // On devices reported by isNokiaAsha501, a soft BACK command stands in for the drawn back
      // button; commandAction routes it to key -7.
      if (CarPark3D.isNokiaAsha501()) {
         this.backCommand = new Command("BACK", Command.BACK, 1);
         this.addCommand(this.backCommand);
         this.setCommandListener(this);
      }

      this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      this.menuOverlay = MenuOverlay.create(this.midlet, this.width, this.height, this, this, CarPark3D.isRFWP);
      this.timer = new Timer();
      this.frameTask = new RepaintTask(this);
      // Starts repaint ticks straight away at a 50 ms period, before the world and images below
      // are loaded.
      this.timer.schedule(this.frameTask, 0L, 50L);
      if (System.getProperty("microedition.m3g.version") == null) {
         System.out.println("M3G not supportrd by this device");
      } else {
         System.out.println("m3g enable");
      }

      this.pickResult = new RayIntersection();

      try {
         this.world = (World)Loader.load("/res/game/Parking.m3g")[0];
         this.gameOverImage = Image.createImage("/res/game/gameover.png");
         // Each image is scaled to a share of the screen; on a 240x320 screen this one becomes
         // 144x64, and the 20%-by-12% buttons become 48x38.
         this.gameOverImage = ImageScaler.scale(this.gameOverImage, this.width * 60 / 100, this.height * 20 / 100);
         this.backImage = Image.createImage("/res/menu/back.png");
         this.backImage = ImageScaler.scale(this.backImage, this.width * 20 / 100, this.height * 12 / 100);
         this.tryAgainImage = Image.createImage("/res/menu/tryagain.png");
         this.tryAgainImage = ImageScaler.scale(this.tryAgainImage, this.width * 20 / 100, this.height * 12 / 100);
         this.nextImage = Image.createImage("/res/menu/next.png");
         this.nextImage = ImageScaler.scale(this.nextImage, this.width * 20 / 100, this.height * 12 / 100);
         this.pauseImage = Image.createImage("/res/menu/pause.png");
         this.pauseImage = ImageScaler.scale(this.pauseImage, this.width * 20 / 100, this.height * 12 / 100);
         this.playImage = Image.createImage("/res/menu/play.png");
         this.playImage = ImageScaler.scale(this.playImage, this.width * 20 / 100, this.height * 12 / 100);
         this.rightImage = Image.createImage("/res/menu/right.png");
         this.rightImage = ImageScaler.scale(this.rightImage, this.width * 20 / 100, this.height * 12 / 100);
         // The left arrow is the right arrow turned 180 degrees, so both arrows share one size,
         // which the hit tests rely on.
         this.leftImage = Image.createImage(this.rightImage, 0, 0, this.rightImage.getWidth(), this.rightImage.getHeight(), Sprite.TRANS_ROT180);
         this.accelerateImage = Image.createImage("/res/game/accelate.png");
         this.accelerateImage = ImageScaler.scale(this.accelerateImage, this.width * 20 / 100, this.height * 29 / 100);
         this.accelerateActiveImage = Image.createImage("/res/game/S_accelate.png");
         this.accelerateActiveImage = ImageScaler.scale(this.accelerateActiveImage, this.width * 20 / 100, this.height * 29 / 100);
         this.gearImage = Image.createImage("/res/game/gear.png");
         this.gearImage = ImageScaler.scale(this.gearImage, this.width * 20 / 100, this.height * 26 / 100);
         this.reverseGearImage = Image.createImage("/res/game/R_gear.png");
         this.reverseGearImage = ImageScaler.scale(this.reverseGearImage, this.width * 20 / 100, this.height * 26 / 100);
      } catch (IOException e) {
         e.printStackTrace();
      }

      this.screenWidth = this.getWidth();
      this.screenHeight = this.getHeight();
      this.activeCamera = this.world.getActiveCamera();
      float[] projectionParams = new float[4];
      // Fit the viewport to the camera's aspect ratio unless it is a generic projection
      if (this.activeCamera.getProjection(projectionParams) != Camera.GENERIC) {
         // For example, a 240x320 screen has a ratio of 0.75; against a camera aspect of 1.333 the
         // height shrinks to 240 / 1.333 = 180, while the width stays at 240.
         if ((float)this.screenWidth / this.screenHeight < projectionParams[1]) {
            this.screenHeight = (int)(this.screenWidth / projectionParams[1]);
         } else {
            this.screenWidth = (int)(this.screenHeight * projectionParams[1]);
         }
      }

      // Nodes are looked up by user ID through LookupTable, and the car's starting translation is
      // saved before anything moves it.
      this.carGroup = (Group)this.world.find(LookupTable.carId);
      this.steeringWheelGroup = (Group)this.world.find(LookupTable.steeringWheelId);
      this.carGroup.getTranslation(this.carStartPosition);

      // Levels are numbered from 1 to levelCount, matching the array slots.
      for(int levelIndex = 1; levelIndex < this.levelCount + 1; ++levelIndex) {
         this.levelGroups[levelIndex] = (Group)this.world.find(LookupTable.levelId(levelIndex));
         this.levelTargetGroups[levelIndex] = (Group)this.world.find(LookupTable.targetId(levelIndex));
      }

      this.sharedObstacleGroup = (Group)this.world.find(LookupTable.sharedObstacleId);

      // Targets are never drawn; paint only picks against them to detect parking.
      for(int levelIndex = 1; levelIndex < this.levelCount + 1; ++levelIndex) {
         this.levelTargetGroups[levelIndex].setRenderingEnable(false);
      }

      // These two cameras are taken from the world by fixed user IDs, separately from the world's
      // active camera used for rendering.
      this.camera1 = (Camera)this.world.find(824);
      this.camera2 = (Camera)this.world.find(823);
      // Sets level 1's time limit and shows only its geometry before the selector is built.
      this.setLevel(this.level);
      this.levelSelector = new LevelSelector(this.width, this.height, this.levelCount);
      this.animatedGroup = this.carGroup;
      this.lastFrameTime = System.currentTimeMillis();
   }

   /**
    * Sets the time limit for the level, refills the clock and shows only that level's geometry. A
    * number outside 1 to 10 keeps the previous limit and hides every level.
    */
   public final void setLevel(int levelNumber) {
      if (levelNumber == 1) {
         this.timeLimit = 20;
      } else if (levelNumber == 2) {
         this.timeLimit = 25;
      } else if (levelNumber == 3) {
         this.timeLimit = 45;
      } else if (levelNumber == 4) {
         this.timeLimit = 50;
      } else if (levelNumber == 5) {
         this.timeLimit = 55;
      } else if (levelNumber == 6) {
         this.timeLimit = 30;
      } else if (levelNumber == 7) {
         this.timeLimit = 35;
      } else if (levelNumber == 8) {
         this.timeLimit = 35;
      } else if (levelNumber == 9) {
         this.timeLimit = 50;
      } else if (levelNumber == 10) {
         this.timeLimit = 35;
      }

      // Refilled here so that starting or advancing a level always begins with a full clock.
      this.timeLeft = this.timeLimit;

      // Exactly one level group is rendered at a time; paint's crash picks also use only the
      // current level's group.
      for(int index = 1; index < this.levelCount + 1; ++index) {
         if (index == levelNumber) {
            this.levelGroups[index].setRenderingEnable(true);
         } else {
            this.levelGroups[index].setRenderingEnable(false);
         }
      }

   }

   protected final void paint(Graphics g) {
      // Sets the shared flag to 2 on every paint; commandAction requires 2 before treating BACK as
      // key -7, and onAdAction delegates to MenuCanvas only when the flag is 1.
      CarPark3D.midlet.fulladSkipAction = 2;
      if (this.gameState == this.stateMenu) {
         g.setColor(16777215);
         this.levelSelector.draw(g);
         this.menuOverlay.draw(g, 0, 0);
         this.menuOverlay.setVisible(false);
         if (!CarPark3D.isNokiaAsha501()) {
            g.setColor(0);
            g.drawString("Back", this.width, this.height - this.backImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
         }
      } else if (this.gameState == this.statePlaying) {
         // One second of game time is 20 paint calls in the playing state, so the clock slows down
         // if frames arrive late.
         ++this.tickCounter;
         if (this.tickCounter == 20) {
            this.tickCounter = 0;
            --this.timeLeft;
         }

         // The clock falls by exactly one from a positive limit, so testing for 0 catches the
         // moment it runs out; the rest of this frame still runs and the new state takes effect on
         // the next paint.
         if (this.timeLeft == 0) {
            this.gameState = this.stateGameOver;
         }

         g.setColor(0);
         g.fillRect(0, 0, this.getWidth(), this.getHeight());
         // Collision with the level's obstacles
         if (this.accelerating) {
            // Casts a pick ray from the camera through the given normalized viewport point into
            // the current level; any hit counts as a crash.
            if (this.levelGroups[this.level].pick(-1, 0.5F, 1.0F, this.camera1, this.pickResult)) {
               this.gameState = this.stateGameOver;
            }
         } else if (this.braking && this.levelGroups[this.level].pick(-1, 0.5F, 5.0F, this.camera2, this.pickResult)) {
            this.gameState = this.stateGameOver;
         }

         // Shared obstacles are always checked: with camera1 while accelerating, otherwise with
         // camera2, even when the car is standing still.
         if (this.accelerating) {
            if (this.sharedObstacleGroup.pick(-1, 0.5F, 2.0F, this.camera1, this.pickResult)) {
               this.gameState = this.stateGameOver;
            }
         } else if (this.sharedObstacleGroup.pick(-1, 0.5F, 2.0F, this.camera2, this.pickResult)) {
            this.gameState = this.stateGameOver;
         }

         // Staying on the parking target for 10 frames completes the level
         if (this.levelTargetGroups[this.level].pick(-1, 0.5F, 5.0F, this.camera1, this.pickResult)) {
            // On the last level a single frame on the target finishes the game; on earlier levels
            // the car must stay there for 10 frames in a row. Because of this, levelCompleted is
            // never reached on the last level, so advancing never goes past levelCount.
            if (this.level == this.levelCount) {
               this.gameState = this.stateGameCompleted;
            } else {
               ++this.hitCounter;
               if (this.hitCounter == 10) {
                  this.hitCounter = 0;
                  this.gameState = this.stateLevelCompleted;
               }
            }
         } else {
            // Leaving the target, even for one frame, restarts the 10-frame count.
            this.hitCounter = 0;
         }

         // With both steer keys up, each nonzero tick count drops by one per frame and the wheel
         // turns back 10 degrees, so 30 held frames take 30 frames to unwind.
         if (!this.steerLeftHeld && !this.steerRightHeld) {
            if (this.turnLeftTicks > 0) {
               --this.turnLeftTicks;
               if (this.turnLeftTicks > 25) {
                  this.turnSpeed = 2.0F;
               } else {
                  this.turnSpeed = 1.0F;
               }

               this.steeringWheelGroup.postRotate(10.0F, 0.0F, -1.0F, 0.0F);
            }

            if (this.turnRightTicks > 0) {
               --this.turnRightTicks;
               if (this.turnRightTicks > 25) {
                  this.turnSpeed = 2.0F;
               } else {
                  this.turnSpeed = 1.0F;
               }

               this.steeringWheelGroup.postRotate(-10.0F, 0.0F, -1.0F, 0.0F);
            }
         }

         // Holding a steer key winds the wheel 10 degrees per frame up to 45 ticks; for example,
         // at tick 26 turnSpeed switches from 1 to 2.
         if (this.steerLeftHeld && this.turnLeftTicks < 45) {
            ++this.turnLeftTicks;
            if (this.turnLeftTicks > 25) {
               this.turnSpeed = 2.0F;
            } else {
               this.turnSpeed = 1.0F;
            }

            this.steeringWheelGroup.postRotate(-10.0F, 0.0F, -1.0F, 0.0F);
         }

         if (this.steerRightHeld && this.turnRightTicks < 45) {
            ++this.turnRightTicks;
            if (this.turnRightTicks > 25) {
               this.turnSpeed = 2.0F;
            } else {
               this.turnSpeed = 1.0F;
            }

            this.steeringWheelGroup.postRotate(10.0F, 0.0F, -1.0F, 0.0F);
         }

         // Moves a quarter unit per frame along the heading; at steerAngle 0 accelerating moves by
         // (0, -0.25, 0) and braking by (0, 0.25, 0).
         if (this.accelerating) {
            this.updateSteering();
            this.carGroup.translate(-this.sinSteer / 4.0F, -this.cosSteer / 4.0F, 0.0F);
         }

         if (this.braking) {
            this.updateSteering();
            this.carGroup.translate(this.sinSteer / 4.0F, this.cosSteer / 4.0F, 0.0F);
         }

         // Binding and releasing must bracket render so that the 3D output goes to this frame's
         // Graphics before the 2D HUD is drawn over it.
         this.graphics3D.bindTarget(g);
         long elapsed = System.currentTimeMillis() - this.lastFrameTime;
         // lastFrameTime moves forward only when animate returns nonzero; otherwise the next frame
         // passes a larger elapsed time measured from the same start.
         this.animationStatus = this.animatedGroup.animate((int)elapsed);
         if (this.animationStatus != 0) {
            this.lastFrameTime = System.currentTimeMillis();
         }

         this.graphics3D.render(this.world);
         this.graphics3D.releaseTarget();
         g.setColor(0);
         g.drawString("Level: " + this.level, this.width, menuOverlay.getHudY(), Graphics.TOP | Graphics.RIGHT);
         g.drawString("Time: " + this.timeLeft, 1, menuOverlay.getHudY(), Graphics.TOP | Graphics.LEFT);
         this.menuOverlay.draw(g, 0, 0);
         this.menuOverlay.setVisible(false);
         g.drawImage(this.pauseImage, 1, this.height - this.pauseImage.getHeight(), Graphics.TOP | Graphics.LEFT);
         // The touch controls are drawn only while MenuCanvas.selectionHidden is true. Their
         // positions match the regions tested in pointerPressed: the arrows sit above and below
         // mid-height on the left, and the pedal and gear are stacked on the right above the
         // overlay's bottom band.
         if (MenuCanvas.selectionHidden) {
            g.drawImage(this.rightImage, 1, this.height / 2, Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.leftImage, 1, this.height / 2, Graphics.BOTTOM | Graphics.LEFT);
            if (!this.accelerating && !this.braking) {
               // The active pedal image shows whenever either accelerating or braking is set.
               g.drawImage(this.accelerateImage, this.width, this.height - menuOverlay.getBottomHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            } else {
               g.drawImage(this.accelerateActiveImage, this.width, this.height - menuOverlay.getBottomHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            }

            if (this.gearReverse) {
               g.drawImage(this.reverseGearImage, this.width, this.height - menuOverlay.getBottomHeight() - this.accelerateImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            } else {
               g.drawImage(this.gearImage, this.width, this.height - menuOverlay.getBottomHeight() - this.accelerateImage.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            }
         }
      } else if (this.gameState == this.stateGameOver) {
         // Key -6 or a tap on the bottom-left try-again button restarts the level through the
         // loading state.
         g.drawImage(this.gameOverImage, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
         this.menuOverlay.draw(g, 0, 0);
         this.menuOverlay.setVisible(false);
         g.drawImage(this.tryAgainImage, 0, this.height, Graphics.BOTTOM | Graphics.LEFT);
      } else if (this.gameState == this.stateLoading) {
         // Keeps the overlay visible while it draws; once drawLoading returns false, onAdAction
         // applies the state stored in nextStateAfterAd.
         this.menuOverlay.setVisible(true);
         if (!this.menuOverlay.drawLoading(g)) {
            this.onAdAction(MenuOverlay.STATE_LOADED);
         }
      } else if (this.gameState == this.statePaused) {
         // Only the paused flag draws anything here, namely the play button and a centred banner
         // 25 pixels high.
         g.setColor(3936001);
         if (this.paused) {
            g.drawImage(this.playImage, 0, this.height, Graphics.BOTTOM | Graphics.LEFT);
            g.setColor(0);
            g.fillRect(this.width / 2 - this.width / 4, this.height / 2, this.width / 2, 25);
            g.setColor(16777215);
            g.drawString("Game Paused", this.width / 2, this.height / 2 + 5, Graphics.TOP | Graphics.HCENTER);
         }
      } else if (this.gameState == this.stateLevelCompleted) {
         g.setColor(3936001);
         // The box is sized from a longer placeholder string so that it has margin around the
         // label, is two font lines tall, and starts half a line above the centre.
         g.fillRect(this.width / 2 - this.font.stringWidth("LEVEL________COMPLETED") / 2, this.height / 2 - this.font.getHeight() / 2, this.font.stringWidth("LEVEL________COMPLETED"), this.font.getHeight() * 2);
         g.setColor(16777215);
         g.drawString("LEVEL COMPLETED", this.width / 2, this.height / 2, Graphics.TOP | Graphics.HCENTER);
         this.menuOverlay.draw(g, 0, 0);
         this.menuOverlay.setVisible(false);
         g.drawImage(this.nextImage, 0, this.height, Graphics.BOTTOM | Graphics.LEFT);
         g.setColor(16777215);
      } else if (this.gameState == this.stateGameCompleted) {
         g.setColor(3936001);
         g.fillRect(0, 0, this.width, this.height);
         g.setColor(0);
         g.drawString("GAME COMPLETED", this.width / 2, this.height / 2, Graphics.TOP | Graphics.HCENTER);
         this.menuOverlay.draw(g, 0, 0);
         this.menuOverlay.setVisible(false);
      }

      // The corner back button is drawn on every screen except loading and the menu, and only
      // where no BACK command exists; it maps to key -7 in pointerPressed.
      if (this.gameState != this.stateLoading && this.gameState != this.stateMenu && !CarPark3D.isNokiaAsha501()) {
         g.drawImage(this.backImage, this.width, this.height, Graphics.BOTTOM | Graphics.RIGHT);
      }

   }

   // Turns the car while steering and recomputes the heading used for movement
   private void updateSteering() {
      // Going forward, a left turn rotates the car by -turnSpeed about -Z; in reverse the same
      // wheel direction rotates it the other way, and the two totals swap roles.
      if (this.turnLeftTicks > 0) {
         if (!this.braking) {
            this.carGroup.postRotate(-this.turnSpeed, 0.0F, 0.0F, -1.0F);
            // If the car had turned right, that total is unwound first, so only one total is
            // nonzero at a time on the way back to straight.
            if (this.rightRotation == 0) {
               this.leftRotation = (int)(this.leftRotation + this.turnSpeed);
            } else {
               this.rightRotation = (int)(this.rightRotation - this.turnSpeed);
            }

            // Below half a turn the heading is simply minus the left total; for example, at
            // turnSpeed 1 a left total of 30 gives steerAngle -30, sin -0.5 and cos 0.866.
            if (this.leftRotation > 0 && this.leftRotation < 180.0F / this.turnSpeed + 1.0F) {
               this.steerAngle = -this.leftRotation;
            } else {
               // Wraps a full circle back to zero; at turnSpeed 1 that is 360 and at turnSpeed 2
               // it is 180.
               if (this.leftRotation == 360.0F / this.turnSpeed) {
                  this.leftRotation = 0;
               }

               // Past half a turn the angle is taken the other way round, so a left total of 200
               // at turnSpeed 1 gives 180 - 20 = 160, the same direction as -200.
               if (this.rightRotation <= 0) {
                  this.steerAngle = 180 - (this.leftRotation - 180);
               } else if (this.rightRotation <= 180) {
                  this.steerAngle = this.rightRotation;
               } else {
                  this.steerAngle = -(180 - (this.rightRotation - 180));
               }
            }
         } else {
            // Reversing with the wheel turned left rotates the car positively and builds the right
            // total instead.
            this.carGroup.postRotate(this.turnSpeed, 0.0F, 0.0F, -1.0F);
            if (this.leftRotation == 0) {
               this.rightRotation = (int)(this.rightRotation + this.turnSpeed);
            } else {
               this.leftRotation = (int)(this.leftRotation - this.turnSpeed);
            }

            if (this.rightRotation > 0 && this.rightRotation < 180.0F / this.turnSpeed + 1.0F) {
               this.steerAngle = this.rightRotation;
            } else {
               if (this.rightRotation == 360.0F / this.turnSpeed) {
                  this.rightRotation = 0;
               }

               if (this.leftRotation > 0) {
                  if (this.leftRotation > 180) {
                     this.steerAngle = 180 - (this.leftRotation - 180);
                  } else {
                     this.steerAngle = -this.leftRotation;
                  }
               } else {
                  this.steerAngle = -(180 - (this.rightRotation - 180));
               }
            }
         }

         // Recomputed only when the car actually turns, so sinSteer and cosSteer keep the last
         // heading while the wheel is straight.
         this.sinSteer = (float)Math.sin(Math.toRadians(this.steerAngle));
         this.cosSteer = (float)Math.cos(Math.toRadians(this.steerAngle));
      }

      // Mirrors the left-turn branch: going forward it rotates positively and builds the right
      // total, and in reverse it builds the left total.
      if (this.turnRightTicks > 0) {
         if (!this.braking) {
            this.carGroup.postRotate(this.turnSpeed, 0.0F, 0.0F, -1.0F);
            if (this.leftRotation == 0) {
               this.rightRotation = (int)(this.rightRotation + this.turnSpeed);
            } else {
               this.leftRotation = (int)(this.leftRotation - this.turnSpeed);
            }

            if (this.rightRotation > 0 && this.rightRotation < 180.0F / this.turnSpeed + 1.0F) {
               this.steerAngle = this.rightRotation;
            } else {
               if (this.rightRotation == 360.0F / this.turnSpeed) {
                  this.rightRotation = 0;
               }

               if (this.leftRotation <= 0) {
                  this.steerAngle = -(180 - (this.rightRotation - 180));
               } else if (this.leftRotation <= 180) {
                  this.steerAngle = -this.leftRotation;
               } else {
                  this.steerAngle = 180 - (this.leftRotation - 180);
               }
            }
         } else {
            // Reversing with the wheel turned right rotates the car negatively, like a forward
            // left turn.
            this.carGroup.postRotate(-this.turnSpeed, 0.0F, 0.0F, -1.0F);
            if (this.rightRotation == 0) {
               this.leftRotation = (int)(this.leftRotation + this.turnSpeed);
            } else {
               this.rightRotation = (int)(this.rightRotation - this.turnSpeed);
            }

            if (this.leftRotation > 0 && this.leftRotation < 180.0F / this.turnSpeed + 1.0F) {
               this.steerAngle = -this.leftRotation;
            } else {
               if (this.leftRotation == 360.0F / this.turnSpeed) {
                  this.leftRotation = 0;
               }

               if (this.rightRotation > 0) {
                  if (this.rightRotation > 180) {
                     this.steerAngle = -(180 - (this.rightRotation - 180));
                  } else {
                     this.steerAngle = this.rightRotation;
                  }
               } else {
                  this.steerAngle = 180 - (this.leftRotation - 180);
               }
            }
         }

         this.sinSteer = (float)Math.sin(Math.toRadians(this.steerAngle));
         this.cosSteer = (float)Math.cos(Math.toRadians(this.steerAngle));
      }

   }

   /**
    * Dragging only scrolls the level selector; drags during play are ignored.
    */
   protected final void pointerDragged(int x, int y) {
      if (this.gameState == this.stateMenu) {
         this.levelSelector.dragTo(x);
      }

   }

   /**
    * Turns taps into key codes: on the pedal -1, or -2 in reverse gear; the left arrow -3, the
    * right arrow -4, the bottom-right back button -7 and the bottom-left button -6. Regions use
    * strict bounds, so a tap exactly on an edge misses. Taps that return early skip the overlay,
    * and other taps reach menuOverlay.onPointer.
    */
   protected final void pointerPressed(int x, int y) {
      if (this.gameState == this.stateMenu) {
         this.levelSelector.onPress(x, y);
      }

      if (this.gameState == this.statePlaying) {
         // The pedal sends -2 in reverse gear, so braking is what drives the car backward.
         if (x > this.width - this.accelerateImage.getWidth() && x < this.width && y > this.height - this.menuOverlay.getBottomHeight() - this.accelerateImage.getHeight() && y < this.height - this.menuOverlay.getBottomHeight()) {
            if (this.gearReverse) {
               this.keyPressed(-2);
            } else {
               this.keyPressed(-1);
            }
         } else if (x > this.width - this.gearImage.getWidth() && x < this.width && y > this.height - this.menuOverlay.getBottomHeight() - this.accelerateImage.getHeight() - this.gearImage.getHeight() && y < this.height - this.menuOverlay.getBottomHeight() - this.accelerateImage.getHeight()) {
            // A tap on the gear image above the pedal flips between forward and reverse.
            if (!this.gearReverse) {
               this.gearReverse = true;
            } else {
               this.gearReverse = false;
            }
         }

         // The left arrow sits just above mid-height and the right arrow just below it, matching
         // how paint anchors them.
         if (x > 0 && x < this.rightImage.getWidth() && y > this.height / 2 - this.leftImage.getHeight() && y < this.height / 2) {
            this.keyPressed(-3);
            return;
         }

         if (x > 0 && x < this.rightImage.getWidth() && y > this.height / 2 && y < this.height / 2 + this.rightImage.getHeight()) {
            this.keyPressed(-4);
            return;
         }
      }

      // Without a BACK command, the bottom-right corner is back (-7) and the bottom-left corner is
      // the pause, retry or next action (-6).
      if (!CarPark3D.isNokiaAsha501() && y > this.height - this.backImage.getHeight() && y < this.height) {
         if (x > this.width - this.backImage.getWidth() && x < this.width) {
            this.keyPressed(-7);
            return;
         }

         if (x > 0 && x < this.backImage.getWidth()) {
            this.keyPressed(-6);
            return;
         }
      }

      // Repeated outside the device check so that devices with a BACK command still get -6 from
      // the bottom-left button.
      if (y > this.height - this.backImage.getHeight() && y < this.height && x > 0 && x < this.backImage.getWidth()) {
         this.keyPressed(-6);
         return;
      }

      // Only taps that matched none of the returning regions reach the overlay.
      this.menuOverlay.onPointer(x, y);
      this.repaint();
   }

   /**
    * Any lift releases accelerate, brake and both steering keys wherever it lands, so a held
    * control stays active only while a finger is down.
    */
   protected final void pointerReleased(int x, int y) {
      if (this.gameState == this.stateMenu) {
         this.levelSelector.onRelease(x, y);
      }

      this.keyReleased(-1);
      this.keyReleased(-2);
      this.keyReleased(-3);
      this.keyReleased(-4);
      if (x > 0 && x < this.rightImage.getWidth() && y > this.getHeight() / 2 - this.rightImage.getHeight() / 2 && y < this.getHeight() / 2 + this.rightImage.getHeight() / 2) {
         this.keyReleased(-3);
      } else {
         if (x > this.width - this.rightImage.getWidth() && y > this.getHeight() / 2 - this.rightImage.getHeight() / 2 && y < this.getHeight() / 2 + this.rightImage.getHeight() / 2) {
            this.keyReleased(-4);
         }

      }
   }

   /**
    * On the menu, keys drive the level selector and only -7 leaves, through the loading state.
    * Elsewhere, -1 to -4 set the movement flags, -6 pauses, resumes, retries or advances depending
    * on the screen, and -7 returns to the menu.
    */
   protected final void keyPressed(int keyCode) {
      if (this.gameState == this.stateMenu) {
         this.levelSelector.handleKey(keyCode);
         // Only -1 and -2 mark a key as up or down for the overlay; every other key clears both.
         if (keyCode == -1) {
            this.menuOverlay.setKeys(true, false);
         } else if (keyCode == -2) {
            this.menuOverlay.setKeys(false, true);
         } else {
            this.menuOverlay.setKeys(false, false);
         }

         if (keyCode == -7) {
            this.gameState = this.stateLoading;
            this.nextStateAfterAd = 1;
         }
      } else {
         // These flags are set in any non-menu state; resetCar clears them before the next level
         // or retry.
         if (keyCode == -1) {
            this.accelerating = true;
            this.menuOverlay.setKeys(true, false);
         } else if (keyCode == -2) {
            this.braking = true;
            this.menuOverlay.setKeys(false, true);
         }

         // Pressing one direction cancels the other's tick count, so updateSteering never applies
         // both turns in the same frame.
         if (keyCode == -3) {
            this.steerLeftHeld = true;
            if (this.turnRightTicks > 0) {
               this.turnRightTicks = 0;
            }

            this.menuOverlay.setKeys(false, false);
         } else if (keyCode == -4) {
            this.steerRightHeld = true;
            if (this.turnLeftTicks > 0) {
               this.turnLeftTicks = 0;
            }

            this.menuOverlay.setKeys(false, false);
         } else if (keyCode == -6) {
            // Toggles between playing and paused using the paused flag; afterwards neither of the
            // checks below matches, so one press does only one thing.
            if (this.gameState == this.statePlaying || this.gameState == this.statePaused) {
               if (this.paused) {
                  this.paused = false;
                  this.gameState = this.statePlaying;
               } else {
                  this.paused = true;
                  this.gameState = this.statePaused;
               }
            }

            // Retry keeps the current level and its time limit and only puts the car back.
            if (this.gameState == this.stateGameOver) {
               this.resetCar();
               this.nextStateAfterAd = 3;
               this.gameState = this.stateLoading;
            }

            // setLevel runs before resetCar, so the car starts the next level with the new time
            // limit on the clock.
            if (this.gameState == this.stateLevelCompleted) {
               ++this.level;
               this.setLevel(this.level);
               this.resetCar();
               this.nextStateAfterAd = 3;
               this.gameState = this.stateLoading;
            }
         } else if (keyCode == -7) {
            this.gameState = this.stateLoading;
            this.nextStateAfterAd = 1;
         }
      }

      this.menuOverlay.notifyKey(keyCode);
      this.repaint();
   }

   /**
    * Returns the car to its saved start with no rotation, clears every steering total and input
    * flag, and refills the clock from the current timeLimit.
    */
   private void resetCar() {
      this.sinSteer = 0.0F;
      this.cosSteer = 1.0F;
      this.steerAngle = 0.0F;
      this.leftRotation = 0;
      this.rightRotation = 0;
      this.turnLeftTicks = 0;
      this.turnRightTicks = 0;
      this.timeLeft = this.timeLimit;
      this.braking = false;
      this.accelerating = false;
      this.steerLeftHeld = false;
      this.steerRightHeld = false;
      // An angle of 0 resets the orientation to identity, whatever axis values are passed.
      this.carGroup.setOrientation(0.0F, this.carStartPosition[0], this.carStartPosition[1], this.carStartPosition[2]);
      this.carGroup.setTranslation(this.carStartPosition[0], this.carStartPosition[1], this.carStartPosition[2]);
   }

   /**
    * Releases are handled only while playing, and each code clears just its own flag.
    */
   protected final void keyReleased(int keyCode) {
      if (this.gameState == this.statePlaying) {
         if (keyCode == -3) {
            this.steerLeftHeld = false;
            return;
         }

         if (keyCode == -4) {
            this.steerRightHeld = false;
            return;
         }

         if (keyCode == -1) {
            this.accelerating = false;
            return;
         }

         if (keyCode == -2) {
            this.braking = false;
         }
      }

   }

   /**
    * Called by the overlay once loading ends, and also from paint. When the shared flag is 1 the
    * action goes to MenuCanvas instead; otherwise the state stored in nextStateAfterAd is applied.
    */
   public final void onAdAction(int action) {
      if (CarPark3D.midlet.fulladSkipAction == 1) {
         MenuCanvas.instance.applyPendingState(action);
         return;
      }

      // 1 returns to the menu with the car reset and hands the display to the main canvas, 2 shows
      // game over, and 3 resumes play.
      if (this.nextStateAfterAd == 1) {
         this.resetCar();
         this.gameState = this.stateMenu;
         CarPark3D.midlet.callMainCanvas();
      } else if (this.nextStateAfterAd == 2) {
         this.gameState = this.stateGameOver;
      } else if (this.nextStateAfterAd == 3) {
         this.gameState = this.statePlaying;
      }

      // Cleared so that a repeated call does not apply the same transition again.
      this.nextStateAfterAd = -1;
      this.repaint();
   }

   /**
    * The overlay calls this when it needs to redraw, for example to show a new ad.
    */
   public final void onAdRefresh() {
      this.repaint();
   }

   /**
    * The BACK command behaves like key -7, but only while the shared flag is 2, which paint sets.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.backCommand) {
         if (CarPark3D.midlet.fulladSkipAction == 2) {
            this.keyPressed(-7);
         }

      }
   }

}
